/*
 * Retrofit interface that GETs calling rates at the fixed "getcallingrates" path with the platform
 * as a query parameter. It emits one parsed response through a Single.
 */
package com.obnezo.app.payment.common;

import com.obnezo.app.payment.common.response.CallingRatesConfigsResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RatesRequestGetApi {

    @GET("getcallingrates")
    Single<CallingRatesConfigsResponse> getCallingRates(@Query("platform") String platform);
}
