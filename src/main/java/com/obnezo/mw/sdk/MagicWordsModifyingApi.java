/*
 * Declares one Retrofit POST call that sends the caller's string map as the request body and
 * returns the parsed QueryResponse.
 */
package com.obnezo.mw.sdk;

import com.obnezo.mw.sdk.data.QueryResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MagicWordsModifyingApi {

    @POST("magicwords/magicwords")
    Single<QueryResponse> query(@Body Map<String, String> requestBody);

}
