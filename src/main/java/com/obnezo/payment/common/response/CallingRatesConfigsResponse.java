/*
 * Top-level calling-rate configuration read by Moshi. It holds a currency symbol, an array of
 * per-number overrides from "rates_override" (each a CallingRateDnlResponse), a low-balance limit
 * in minutes, and the per-call-type rate strings under "rates". The getters and setters only copy
 * values and add no checks.
 */
package com.obnezo.payment.common.response;

import com.squareup.moshi.Json;

public class CallingRatesConfigsResponse {

    @Json(name = "currency_symbol")
    private String currencySymbol;

    /**
     * Stays null when the JSON has no "rates_override" key, so callers must handle null as well as
     * an empty array.
     */
    @Json(name = "rates_override")
    private CallingRateDnlResponse[] dnlRates;

    /**
     * As a primitive int, this reads 0 when the key is absent.
     */
    @Json(name = "low_balance_in_minutes_limit")
    private int lowBalanceLimit;


    @Json(name = "rates")
    private CallingRateConfigTypesResponse ratesConfigType;

    public CallingRateConfigTypesResponse getRatesConfigType() {
        return ratesConfigType;
    }

    public void setRatesConfigType(CallingRateConfigTypesResponse ratesConfigType) {
        this.ratesConfigType = ratesConfigType;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public int getLowBalanceLimit() {
        return lowBalanceLimit;
    }

    public void setLowBalanceLimit(int lowBalanceLimit) {
        this.lowBalanceLimit = lowBalanceLimit;
    }


    public CallingRateDnlResponse[] getDnlRates() {
        return dnlRates;
    }

    public void setDnlRates(CallingRateDnlResponse[] dnlRates) {
        this.dnlRates = dnlRates;
    }
}
