/*
 * Retrofit call that fetches the sign-up promo status, parsed into SignUpPromoResponseData.
 */
package com.obnezo.app.flutter.sign_up_promo;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface SignUpPromoGetApi {

    @GET("getsignuppromostatus")
    Single<SignUpPromoResponseData> getSignUpPromoData();
}
