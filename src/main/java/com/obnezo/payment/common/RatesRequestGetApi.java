/*
 * Retrofit GET of /getcallingrates that sends the platform as a query parameter and returns the
 * calling-rate configs as a Single.
 */
package com.obnezo.payment.common;

import com.obnezo.payment.common.response.CallingRatesConfigsResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RatesRequestGetApi {
    @GET("/getcallingrates")
    Single<CallingRatesConfigsResponse> getCallingRates(@Query("platform") String platform);
}
