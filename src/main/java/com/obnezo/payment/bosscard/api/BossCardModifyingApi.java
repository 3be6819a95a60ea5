/*
 * Declares the form-encoded Retrofit POST calls that check a voucher number and top up with it,
 * each returning the parsed reply as a Single.
 */
package com.obnezo.payment.bosscard.api;

import com.obnezo.payment.bosscard.api.response.ValidateBossCard;
import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BossCardModifyingApi {

    /**
     * The leading slash makes Retrofit resolve the path from the root of the base URL's host.
     * Retrofit leaves out a form field whose value is null, so promoCode, adId and impressionID
     * can be null to omit them.
     */
    @FormUrlEncoded
    @POST("/topupvoucher")
    Single<TopUp> topupBossCard(@Field("platform") String platform,
            @Field("amount") long fiatAmount,
            @Field("currency_divisor") long currencyFraction,
            @Field("currency") String currency,
            @Field("voucher_number") String voucherNumber,
            @Field("promo_code") String promoCode,
            @Field("ad_id") String adId,
            @Field(value = "impression_id") Long impressionID);

    @FormUrlEncoded
    @POST("/validatevoucher")
    Single<ValidateBossCard> validateBossCard(@Field("platform") String platform,
            @Field("voucher_number") String voucherNumber);

}
