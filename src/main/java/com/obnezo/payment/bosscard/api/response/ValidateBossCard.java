/*
 * Moshi holder for a voucher check reply, with plain getters and setters plus a threshold string
 * built from the amount, the currency and the divisor.
 */
package com.obnezo.payment.bosscard.api.response;

import com.squareup.moshi.Json;

import unnamed.CurrencyUtils;

public class ValidateBossCard {

    int amount;
    String currency;
    @Json(name = "currency_divisor") int currencyDivisor;
    int value;
    @Json(name = "display_amount") String displayValue;
    @Json(name = "currency_symbol") String valueCurrencySymbol;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getValueCurrencySymbol() {
        return valueCurrencySymbol;
    }

    public void setValueCurrencySymbol(String valueCurrencySymbol) {
        this.valueCurrencySymbol = valueCurrencySymbol;
    }

    public int getCurrencyDivisor() {
        return currencyDivisor;
    }

    public void setCurrencyDivisor(int currencyDivisor) {
        this.currencyDivisor = currencyDivisor;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Passes a null symbol, so formatThreshold receives only the currency code along with the raw
     * amount and divisor, whereas TransferProduct passes a symbol.
     */
    public String getThresholdAmount() {
        return CurrencyUtils.formatThreshold(getCurrency(), null, getAmount(), getCurrencyDivisor());
    }

    /**
     * Carries the failure reason in a public field, and the base Exception message stays null, so
     * callers must read reason.
     */
    public static class ValidateBossCardException extends Exception {
        public String reason;

        public ValidateBossCardException(String reason) {
            this.reason = reason;
        }
    }
}
