/*
 * Wraps the list read from the JSON key entries. The getter does no null-to-empty replacement, so
 * it returns null when entries is absent.
 */
package com.obnezo.payment.imtu.api.response;

import com.squareup.moshi.Json;

import java.util.List;

public class IMTUTransactionHistories {

    @Json(name = "entries")
    private List<IMTUTransactionHistory> transactionHistories;

    public List<IMTUTransactionHistory> getTransactionHistories() {
        return transactionHistories;
    }

    public void setTransactionHistories(List<IMTUTransactionHistory> transactionHistories) {
        this.transactionHistories = transactionHistories;
    }

}
