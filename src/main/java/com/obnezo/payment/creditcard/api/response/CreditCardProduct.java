/*
 * Represents one purchasable credit card tier from the products endpoint and adapts it to the Tier
 * interface. It keeps a price and a value, each with its own currency code and symbol, but both
 * use one currencyDivisor. productId returns the raw display price string, while displayPrice and
 * displayValue both return the value formatted by CurrencyUtils. thresholdDisplayValue formats the
 * price instead, except for the -1 case.
 */
package com.obnezo.payment.creditcard.api.response;

import com.obnezo.payment.common.response.Tier;
import com.squareup.moshi.Json;

import unnamed.CurrencyUtils;

public class CreditCardProduct implements Tier {

    private int price;

    @Json(name = "display_price")
    private String displayPrice;

    @Json(name = "price_currency")
    private String priceCurrency;

    @Json(name = "price_currency_symbol")
    private String priceCurrencySymbol;

    private int value;

    @Json(name = "display_value")
    private String displayValue;

    @Json(name = "value_currency")
    private String valueCurrency;

    @Json(name = "value_currency_symbol")
    private String valueCurrencySymbol;

    /**
     * This one divisor is passed for both the value in displayValue and the price in
     * thresholdDisplayValue.
     */
    @Json(name = "currency_divisor")
    private int currencyDivisor;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public void setPriceCurrency(String priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    public String getPriceCurrencySymbol() {
        return priceCurrencySymbol;
    }

    public void setPriceCurrencySymbol(String priceCurrencySymbol) {
        this.priceCurrencySymbol = priceCurrencySymbol;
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

    public String getValueCurrency() {
        return valueCurrency;
    }

    public void setValueCurrency(String valueCurrency) {
        this.valueCurrency = valueCurrency;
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

    /**
     * The server's display price string serves as the id, so two tiers with the same display price
     * have the same productId.
     */
    @Override
    public String productId() {
        return getDisplayPrice();
    }

    @Override
    public String displayValue() {
        return CurrencyUtils.formatDisplayValue(getValueCurrency(), getValueCurrencySymbol(), getValue(), getCurrencyDivisor());
    }

    /**
     * This returns the formatted value, not the price; the price is shown only through
     * thresholdDisplayValue.
     */
    @Override
    public String displayPrice() {
        return displayValue();
    }

    @Override
    public String thresholdDisplayValue() {
        // a price of -1 falls back to the display price as given
        if (getPrice() == -1) {
            return getDisplayPrice();
        } else {
            // Uses the price's currency code and symbol together with the shared divisor.
            return CurrencyUtils.formatThresholdValue(getPriceCurrency(), getPriceCurrencySymbol(), getPrice(), getCurrencyDivisor());
        }
    }

    /**
     * Returns the raw price, which passes through as -1 when that value comes from the server.
     */
    @Override
    public int sendValue() {
        return getPrice();
    }

    @Override
    public int currencyDivisor() {
        return getCurrencyDivisor();
    }

    @Override
    public String currency() {
        return getPriceCurrency();
    }
}
