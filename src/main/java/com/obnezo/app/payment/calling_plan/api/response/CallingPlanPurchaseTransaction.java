/*
 * Describes the charge behind a calling plan purchase: the amount as a CurrencyAmount, a payment
 * reference id and a type string. Each stays null if its JSON key is missing.
 */
package com.obnezo.app.payment.calling_plan.api.response;

import androidx.annotation.Keep;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

@Keep
public class CallingPlanPurchaseTransaction {
    @Json(name = "amount_charged")
    private CurrencyAmount amountCharged;

    /**
     * The field and its accessors are spelled refrenceId. Moshi matches on the JSON key
     * "payment_reference_id", so renaming the field does not change parsing.
     */
    @Json(name = "payment_reference_id")
    private String refrenceId;

    @Json(name = "type")
    private String type;

    public CurrencyAmount getAmountCharged() {
        return amountCharged;
    }

    public String getRefrenceId() {
        return refrenceId;
    }

    public String getType() {
        return type;
    }

    public void setAmountCharged(CurrencyAmount amountCharged) {
        this.amountCharged = amountCharged;
    }

    public void setRefrenceId(String refrenceId) {
        this.refrenceId = refrenceId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
