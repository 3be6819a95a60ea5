/*
 * Declares the Retrofit POST calls for a balance transfer, sent as form fields, and for transfer
 * validation, sent as a body built from ValidateTransferRequest.
 */
package com.obnezo.payment.bossshare.api;

import com.obnezo.payment.bossshare.api.response.ValidateTransfer;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.squareup.moshi.Json;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BossShareModifyingApi {

    /**
     * Retrofit leaves out any form field whose value is null, so promoCode, adId and impressionID
     * can be null.
     */
    @FormUrlEncoded
    @POST("/transferbalance")
    Single<TopUp> transfer(@Field("platform") String platform,
            @Field("to_user_id") String userId,
            @Field("amount") int amount,
            @Field("currency_divisor") int currencyDivisor,
            @Field("currency") String currency,
            @Field("promo_code") String promoCode,
            @Field(value = "ad_id") String adId,
            @Field(value = "impression_id") Long impressionID);

    @POST("/validatetransferbalance")
    Single<ValidateTransfer> validateTransfer(@Body ValidateTransferRequest request);

    /**
     * Serialized as the request body, with platform under its own name and the id list under
     * user_ids.
     */
    class ValidateTransferRequest {

        String platform;
        @Json(name = "user_ids")
        List<String> userIds;

        public ValidateTransferRequest(String platform, List<String> userIds) {
            this.platform = platform;
            this.userIds = userIds;
        }
    }
}
