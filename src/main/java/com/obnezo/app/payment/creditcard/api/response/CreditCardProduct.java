/*
 * Describes one credit card purchase tier as a `Tier`, built from JSON amount and currency fields.
 * The amounts are integers that `CurrencyUtils` formats using `currencyDivisor`. The "value" side
 * (what the buyer gets) and the "price" side (what is charged) each have their own currency and
 * symbol. The interface methods pick one side or a raw server string.
 */
package com.obnezo.app.payment.creditcard.api.response;

import androidx.annotation.Keep;

import com.obnezo.app.payment.common.response.Tier;
import com.squareup.moshi.Json;

import unnamed.CurrencyUtils;

@Keep
public class CreditCardProduct implements Tier {

    @Json(name = "display_value")
    private String displayValue;

    @Json(name = "display_price")
    private String displayPrice;

    private int value;

    @Json(name = "value_currency_symbol")
    private String valueCurrencySymbol;

    @Json(name = "value_currency")
    private String valueCurrency;

    @Json(name = "currency_divisor")
    private int currencyDivisor;

    private int price;

    @Json(name = "price_currency")
    private String priceCurrency;

    @Json(name = "price_currency_symbol")
    private String priceCurrencySymbol;

    @Override
    public String currency() {
        // The tier's currency is the price currency, not the value currency.
        return getPriceCurrency();
    }

    @Override
    public int currencyDivisor() {
        return getCurrencyDivisor();
    }

    @Override
    public String displayPrice() {
        // Returns the formatted value, not the server's `displayPrice` string.
        return displayValue();
    }

    @Override
    public String displayValue() {
        // The integer value and the divisor are both passed to `CurrencyUtils`, which turns them
        // into the display text.
        return CurrencyUtils.formatDisplayValue(getValueCurrency(), getValueCurrencySymbol(), getValue(), getCurrencyDivisor());
    }

    public int getCurrencyDivisor() {
        return currencyDivisor;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public String getPriceCurrencySymbol() {
        return priceCurrencySymbol;
    }

    public int getValue() {
        return value;
    }

    public String getValueCurrency() {
        return valueCurrency;
    }

    public String getValueCurrencySymbol() {
        return valueCurrencySymbol;
    }

    @Override
    public String productId() {
        // The product id is the raw `displayPrice` string from the server.
        return getDisplayPrice();
    }

    @Override
    public int sendValue() {
        // The amount sent is the integer price.
        return getPrice();
    }

    public void setCurrencyDivisor(int currencyDivisor) {
        this.currencyDivisor = currencyDivisor;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceCurrency(String priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    public void setPriceCurrencySymbol(String priceCurrencySymbol) {
        this.priceCurrencySymbol = priceCurrencySymbol;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setValueCurrency(String valueCurrency) {
        this.valueCurrency = valueCurrency;
    }

    public void setValueCurrencySymbol(String valueCurrencySymbol) {
        this.valueCurrencySymbol = valueCurrencySymbol;
    }

    @Override
    public String thresholdDisplayValue() {
        // A price of -1 means the server-provided display price is used as is
        if (getPrice() == -1) {
            return getDisplayPrice();
        }
        // Formats the price side with its own currency and symbol but the same divisor as the
        // value side.
        return CurrencyUtils.formatThresholdValue(getPriceCurrency(), getPriceCurrencySymbol(), getPrice(), getCurrencyDivisor());
    }
}
