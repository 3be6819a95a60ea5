/*
 * Retrofit interface whose one POST call sends the given string map as the request body and emits
 * one QueryResponse.
 */
package com.obnezo.app.mw;

import com.obnezo.app.mw.data.QueryResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MagicWordsModifyingApi {
    @POST("magicwords/magicwords")
    Single<QueryResponse> query(@Body() Map<String, String> params);
}
