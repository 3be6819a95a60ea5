/*
 * Retrofit POST endpoints that change payment state: club opt-in and opt-out with JSON bodies,
 * setting auto-recharge, and validating a promo code. The first three return a Completable with no
 * result body, while validation returns a PromoValidationResult.
 */
package com.obnezo.payment.common;

import com.obnezo.payment.brclub.OptInRequest;
import com.obnezo.payment.brclub.OptOutRequest;
import com.obnezo.payment.common.response.PromoValidationResult;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PaymentModifyingApi {
    @POST("/optintobrclub")
    Completable optintoBrClub(@Body OptInRequest optInRequest);

    @POST("/optoutofbrclub")
    Completable optoutforBrClub(@Body OptOutRequest optOutRequest);

    /**
     * Sent as form fields; amount and currency_divisor go as two separate integers, and a null
     * impressionId is left out of the form because Retrofit skips null field values.
     */
    @FormUrlEncoded
    @POST("/setautorecharge")
    Completable setAutoRecharge(@Field("platform") String platform, @Field("amount") int amount, @Field("currency_divisor") int currencyDivisor, @Field("currency") String currency, @Field("ad_id") String adId, @Field("impression_id") Long impressionId);

    /**
     * Checks a promo code against a top-up amount and purchase type, all sent as form fields.
     */
    @FormUrlEncoded
    @POST("/validatepromo")
    Single<PromoValidationResult> validatePromoCode(@Field("platform") String platform, @Field("promo_code") String promoCode, @Field("topup_amount") long topupAmount, @Field("purchase_type") String purchaseType);
}
