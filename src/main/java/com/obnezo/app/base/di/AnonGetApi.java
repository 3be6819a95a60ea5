/*
 * Declares Retrofit GET calls against full URLs supplied by the caller, each returning an RxJava
 * Single.
 */
package com.obnezo.app.base.di;

import com.obnezo.app.payment.common.response.SupportDetails;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AnonGetApi {

    /**
     * Keeps the body unbuffered so the caller reads it as a stream.
     */
    @Streaming
    @GET
    Single<Response<ResponseBody>> downloadSmsTermContentFromUrl(@Url String url);

    @GET
    Single<SupportDetails> getSupportDetails(@Url String base_url, @Query("platform") String platform, @Query("country") String country, @Query("consumer_key") String key);

}
