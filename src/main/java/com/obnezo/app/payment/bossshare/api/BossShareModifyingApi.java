/*
 * Retrofit interface for share calls. It has a JSON-body validation of target user ids that emits
 * ValidateTransfer, and a form-encoded transfer to one user that emits TopUp.
 */
package com.obnezo.app.payment.bossshare.api;

import androidx.annotation.Keep;

import com.obnezo.app.payment.bossshare.api.response.ValidateTransfer;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.squareup.moshi.Json;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Boss Share modifying APIs
 *
 */
public interface BossShareModifyingApi {
    @Keep
    class ValidateTransferRequest {
        public String platform;
        @Json(name="user_ids") public List<String> userIds;
        public ValidateTransferRequest(final String platform, final List<String> userIds) {
            this.platform = platform;
            this.userIds = userIds;
        }
    }

    /**
     * The response feeds ValidateTransferMapper, which errors when allowed is false and swaps a
     * null id list for an empty one.
     */
    @POST("validatetransferbalance")
    Single<ValidateTransfer> validateTransfer(@Body ValidateTransferRequest request);

    /**
     * Unlike the voucher top-up, amount and divisor are ints here. A null impression_id is left
     * out of the form.
     */
    @FormUrlEncoded
    @POST("transferbalance")
    Single<TopUp> transfer(@Field("platform") String platform,
                           @Field("to_user_id") String toUserId,
                           @Field("amount") int amount,
                           @Field("currency_divisor") int currencyDivisor,
                           @Field("currency") String currency,
                           @Field("promo_code") String promo_code,
                           @Field("ad_id") String ad_id,
                           @Field("impression_id") Long impressionCount
    );
}
