/*
 * Mutable record of a request id, promo code, ad id and optional impression id that converts to
 * and from a JSON string with Moshi. toJson and fromJson each build a new Moshi instance and class
 * adapter on every call. fromJson returns null for null or zero-length input and for any parse
 * failure, so callers must check for null.
 */
package com.obnezo.payment.iap.model;

import android.text.TextUtils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public class PendingTransaction {

    private String requestId;
    private String promoCode;
    private String adId;
    /**
     * Boxed so it can be null; Moshi leaves null fields out of the JSON by default.
     */
    private Long impressionId;

    public PendingTransaction(String requestId, String promoCode, String adId, Long impressionId) {
        this.requestId = requestId;
        this.promoCode = promoCode;
        this.adId = adId;
        this.impressionId = impressionId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public Long getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(Long impressionId) {
        this.impressionId = impressionId;
    }

    public static String toJson(PendingTransaction object) {
        return new Moshi.Builder().build().adapter(PendingTransaction.class).toJson(object);
    }

    public static PendingTransaction fromJson(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        JsonAdapter<PendingTransaction> adapter = new Moshi.Builder().build().adapter(PendingTransaction.class);
        try {
            return adapter.fromJson(body);
        } catch (Exception e) {
            return null;
        }
    }

}
