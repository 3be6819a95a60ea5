/*
 * Retrofit interface whose single GET call sends the given map as query parameters and emits one
 * parsed ScrollResponse.
 */
package com.obnezo.app.mw;

import com.obnezo.app.mw.data.ScrollResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MagicWordsGetApi {
    @GET("magicwords/searchhub")
    Single<ScrollResponse> searchHub(@QueryMap() Map<String, String> params);
}
