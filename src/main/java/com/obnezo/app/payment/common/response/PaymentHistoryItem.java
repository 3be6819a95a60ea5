/*
 * One payment history row, keyed from JSON. createdAt is a primitive long, so it stays 0 when
 * created_at is missing. The amount, billing type, transaction id and status are null when their
 * keys are absent. Callers that show dates or amounts should handle those defaults.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

@Keep
public class PaymentHistoryItem {
    private CurrencyAmount amount;
    @Json(name = "billing_type") private String billingType;
    @Json(name = "created_at") private long createdAt;
    @Json(name = "transaction_id") private String transactionId;
    @Json(name = "transaction_status") private String transactionStatus;

    public CurrencyAmount getAmount() {
        return amount;
    }

    public String getBillingType() {
        return billingType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setAmount(CurrencyAmount amount) {
        this.amount = amount;
    }

    public void setBillingType(String billingType) {
        this.billingType = billingType;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }
}
