/*
 * Retrofit interface that fetches payment-related content from absolute URLs supplied by the
 * caller. The @Url parameter replaces the base URL, so no path is fixed here. Each call returns an
 * RxJava Single that emits the parsed body once or an error.
 */
package com.obnezo.app.payment.common;

import com.obnezo.app.flutter.sign_up_promo.SignUpPromoContent;
import com.obnezo.app.payment.common.response.AutoRechargePromoContent;
import com.obnezo.app.payment.common.response.BodyContentFileResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface AnonPaymentGetApi {

    @GET
    Single<AutoRechargePromoContent> getAutoRechargePromoContent(@Url String autoRechargeUrl);

    @GET
    Single<BodyContentFileResponse> getBodyContentFile(@Url String url);

    @GET
    Single<SignUpPromoContent> getSignUpPromoContent(@Url String signUpPromoUrl);
}
