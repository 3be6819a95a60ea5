/*
 * Retrofit call that fetches config for an installation, sends installation_id and consumer_key as
 * query parameters and returns the unparsed response body.
 */
package com.obnezo.app.config;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AnonConfigGetApi
{
    @GET("configabapi/getconfigbyinstallationid")
    Single<ResponseBody> getConfigsAnon( @Query("installation_id" ) String installationId,
                                         @Query( "consumer_key" ) String consumerKey );
}
