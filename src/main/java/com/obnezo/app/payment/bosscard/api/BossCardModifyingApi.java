/*
 * Retrofit interface posting form-encoded voucher requests. One call checks a voucher number and
 * emits ValidateBossCard; the other tops up with that voucher and emits TopUp.
 */
package com.obnezo.app.payment.bosscard.api;

import com.obnezo.app.payment.bosscard.api.response.ValidateBossCard;
import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BossCardModifyingApi {

    @FormUrlEncoded
    @POST("validatevoucher")
    Single<ValidateBossCard> validateBossCard(@Field("platform") String platform,
                                              @Field("voucher_number") String voucherNumber);

    /**
     * Amount and currency_divisor travel as separate longs. impression_id is a boxed Long, and
     * Retrofit leaves out any form field whose value is null.
     */
    @FormUrlEncoded
    @POST("topupvoucher")
    Single<TopUp> topupBossCard(@Field("platform") String platform,
                                @Field("amount") long amount,
                                @Field("currency_divisor") long divisor,
                                @Field("currency") String currency,
                                @Field("voucher_number") String voucherNumber,
                                @Field("promo_code") String promo_code,
                                @Field("ad_id") String ad_id,
                                @Field("impression_id") Long impressionCount
    );
}
