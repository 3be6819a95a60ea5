/*
 * Wraps the JSON "entries" array as a list of IMTUTransactionHistory items; the list stays null
 * until it is set or deserialized, and the getter returns it exactly as stored.
 */
package com.obnezo.app.payment.imtu.api.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import java.util.List;

@Keep
public class IMTUTransactionHistories
{
    @Json(name = "entries")
    private List<IMTUTransactionHistory> transactionHistories;

    public List<IMTUTransactionHistory> getTransactionHistories()
    {
        return transactionHistories;
    }

    public void setTransactionHistories(List<IMTUTransactionHistory> transactionHistories)
    {
        this.transactionHistories = transactionHistories;
    }
}
