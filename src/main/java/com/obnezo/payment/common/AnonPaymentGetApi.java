/*
 * Retrofit endpoints that take a full URL at call time and fetch auto-recharge promo content or a
 * body content file as RxJava Singles.
 */
package com.obnezo.payment.common;

import com.obnezo.payment.common.response.AutoRechargePromoContent;
import com.obnezo.app.payment.common.response.BodyContentFileResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface AnonPaymentGetApi {
    @GET
    Single<AutoRechargePromoContent> getAutoRechargePromoContent(@Url String url);

    @GET
    Single<BodyContentFileResponse> getBodyContentFile(@Url String url);
}
