/*
 * Transaction part of a calling-plan purchase reply, mapped by Moshi: the payment reference id
 * from "payment_reference_id", a type string, and the charged amount as a CurrencyAmount.
 */
package com.obnezo.payment.calling_plan.api.response;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

public class CallingPlanPurchaseTransaction {
    @Json(name = "payment_reference_id")
    private String refrenceId;
    @Json(name = "type")
    private String type;
    /**
     * Amount charged for the purchase; null when the reply omits "amount_charged".
     */
    @Json(name = "amount_charged")
    private CurrencyAmount amountCharged;

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRefrenceId() {
        return this.refrenceId;
    }

    public void setRefrenceId(String refrenceId) {
        this.refrenceId = refrenceId;
    }

    public CurrencyAmount getAmountCharged() {
        return this.amountCharged;
    }

    public void setAmountCharged(CurrencyAmount amountCharged) {
        this.amountCharged = amountCharged;
    }
}
