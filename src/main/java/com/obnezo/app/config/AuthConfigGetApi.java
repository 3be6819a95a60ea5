/*
 * Retrofit call that fetches config by installation_id alone and returns the unparsed body for the
 * caller to read.
 */
package com.obnezo.app.config;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AuthConfigGetApi
{
    @GET("configabapi/getconfig")
    Single<ResponseBody> getConfigsAuth( @Query( "installation_id" ) String installationId );
}
