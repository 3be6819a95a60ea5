/*
 * Declares one Retrofit GET call for the search hub, which sends each entry of the caller's map as
 * a query parameter.
 */
package com.obnezo.mw.sdk;

import com.obnezo.mw.sdk.data.ScrollResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MagicWordsGetApi {

    @GET("magicwords/searchhub")
    Single<ScrollResponse> searchHub(@QueryMap Map<String, String> query);

}
