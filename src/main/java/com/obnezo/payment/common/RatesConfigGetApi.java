/*
 * Retrofit endpoint that loads the calling-rates configuration from a caller-supplied URL as an
 * RxJava Single.
 */
package com.obnezo.payment.common;

import com.obnezo.app.payment.common.response.CallingRateConfigResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RatesConfigGetApi {
    @GET
    Single<CallingRateConfigResponse> getCallingRatesConfig(@Url String url);
}
