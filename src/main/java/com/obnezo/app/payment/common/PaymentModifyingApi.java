/*
 * Retrofit interface for payment calls that POST data: card verification, auto-recharge settings,
 * club opt-in and opt-out, and promo code validation. Form-encoded methods send each @Field as a
 * form pair, while the opt-in and opt-out calls serialize a request object as the body.
 * Completable methods report only success or an error.
 */
package com.obnezo.app.payment.common;

import androidx.annotation.Nullable;

import com.obnezo.app.payment.brclub.OptInRequest;
import com.obnezo.app.payment.brclub.OptOutRequest;
import com.obnezo.app.payment.common.response.PromoValidationResult;
import com.obnezo.app.payment.common.response.VerifyCardResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PaymentModifyingApi {

    @FormUrlEncoded
    @POST("verifycreditcard")
    Single<VerifyCardResponse> verifyCreditCard(@Field("handle_id") @Nullable String handleID,
            @Field("return_url_3ds") String returnUrl, @Field("transaction_id_3ds")
    @Nullable String transactionId3ds);

    /**
     * amount is an int paired with currency_divisor, the same amount-and-divisor form
     * CurrencyAmount uses. impressionId is a boxed Long, so passing null drops it from the form.
     */
    @FormUrlEncoded
    @POST("setautorecharge")
    Completable setAutoRecharge(@Field("platform") String platform,
        @Field("amount") int amount,
        @Field("currency_divisor") int currencyDivisor,
        @Field("currency") String currency,
        @Field("ad_id") String adId,
        @Field("impression_id") Long impressionId);

    @POST("optintobrclub")
    Completable optintoBrClub(@Body OptInRequest optInRequest);

    @POST("optoutofbrclub")
    Completable optoutforBrClub(@Body OptOutRequest optOutRequest);

    /**
     * topup_amount is sent as a long with no divisor field, unlike setAutoRecharge.
     */
    @FormUrlEncoded
    @POST("validatepromo")
    Single<PromoValidationResult> validatePromoCode(@Field("platform") String platform,
            @Field("promo_code") String promoCode, @Field("topup_amount") long topUpAmount,
            @Field("purchase_type") String purchaseType);
}
