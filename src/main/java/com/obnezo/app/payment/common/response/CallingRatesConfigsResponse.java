/*
 * Holds calling-rate settings from JSON: a currency symbol, per-type rate strings in a nested
 * CallingRateConfigTypesResponse, an array of per-msisdn overrides, and a low-balance limit in
 * minutes. The nested object and the array are null when their keys are missing, and
 * lowBalanceLimit stays 0.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class CallingRatesConfigsResponse {

    @Json( name = "currency_symbol" )
    private String currencySymbol;

    @Json( name = "rates" )
    private CallingRateConfigTypesResponse ratesConfigType;

    /**
     * Read from the rates_override key; each entry pairs an msisdn with a rate and a rating
     * attribute.
     */
    @Json( name = "rates_override" )
    private CallingRateDnlResponse[] dnlRates;

    @Json( name = "low_balance_in_minutes_limit" )
    private int lowBalanceLimit;

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public CallingRateDnlResponse[] getDnlRates() {
        return dnlRates;
    }

    public int getLowBalanceLimit() {
        return lowBalanceLimit;
    }

    public CallingRateConfigTypesResponse getRatesConfigType() {
        return ratesConfigType;
    }

    public void setCurrencySymbol( String currencySymbol ) {
        this.currencySymbol = currencySymbol;
    }

    public void setDnlRates( CallingRateDnlResponse[] dnlRates ) {
        this.dnlRates = dnlRates;
    }

    public void setLowBalanceLimit( int lowBalanceLimit ) {
        this.lowBalanceLimit = lowBalanceLimit;
    }

    public void setRatesConfigType( CallingRateConfigTypesResponse ratesConfigType ) {
        this.ratesConfigType = ratesConfigType;
    }
}
