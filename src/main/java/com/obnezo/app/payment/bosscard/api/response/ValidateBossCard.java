/*
 * Mutable Moshi-mapped reply to a voucher check, holding an integer amount with its currency
 * divisor, a value, display text and a symbol. getThresholdAmount hands currency, amount and
 * divisor to CurrencyUtils.formatThreshold.
 */
package com.obnezo.app.payment.bosscard.api.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import unnamed.CurrencyUtils;

@Keep
public class ValidateBossCard {
    public int amount;

    public String currency;

    @Json(name = "currency_divisor")
    public int currencyDivisor;

    @Json(name = "display_amount")
    public String displayValue;

    public int value;

    @Json(name = "currency_symbol")
    public String valueCurrencySymbol;

    /**
     * @return formatted amount value
     */
    public String getThresholdAmount() {
        // Passes null for the symbol argument, whereas TransferProduct passes its price symbol, so
        // valueCurrencySymbol plays no part in this text.
        return CurrencyUtils.formatThreshold(getCurrency(), null, getAmount(), getCurrencyDivisor());
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public int getCurrencyDivisor() {
        return currencyDivisor;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public int getValue() {
        return value;
    }

    public String getValueCurrencySymbol() {
        return valueCurrencySymbol;
    }

    /**
     * Nested checked exception that keeps its text in a public field. The text is not passed to
     * Exception's constructor, so getMessage() returns null.
     */
    public static class ValidateBossCardException extends Exception {
        public String message;

        public ValidateBossCardException(String message) {
            this.message = message;
        }
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyDivisor(int currencyDivisor) {
        this.currencyDivisor = currencyDivisor;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setValueCurrencySymbol(String valueCurrencySymbol) {
        this.valueCurrencySymbol = valueCurrencySymbol;
    }
}
