/*
 * Holds an amount as Moshi reads it from JSON, with snake_case keys mapped onto camelCase fields
 * through @Json, and gives plain getters and setters over it.
 */
package com.obnezo.payment.common.response.topup;

import com.squareup.moshi.Json;

public class Amount {
    private int value;
    @Json(name="value_currency")
    private String valueCurrency;
    @Json(name="currency_symbol")
    private String currencySymbol;
    @Json(name="currency_divisor")
    private int currencyDivisor;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getValueCurrency() {
        return valueCurrency;
    }

    public void setValueCurrency(String valueCurrency) {
        this.valueCurrency = valueCurrency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public int getCurrencyDivisor() {
        return currencyDivisor;
    }

    public void setCurrencyDivisor(int currencyDivisor) {
        this.currencyDivisor = currencyDivisor;
    }
}
