/*
 * Retrofit interface that fetches the calling rate configuration from a full URL given by the
 * caller. It emits the parsed response once through a Single.
 */
package com.obnezo.app.payment.common;

import com.obnezo.app.payment.common.response.CallingRateConfigResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RatesConfigGetApi {

    @GET
    Single<CallingRateConfigResponse> getCallingRatesConfig(@Url String callingRatesConfigUrl);
}
