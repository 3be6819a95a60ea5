/*
 * Moshi-mapped preset that adapts itself to the Tier interface. Its price fields drive the sent
 * amount, the id, the threshold text and the price text, while its value fields feed
 * displayValue(). One divisor is shared by both amounts. Each Tier method either formats through
 * CurrencyUtils or returns a raw getter, so the parsed display_price and display_value strings are
 * not what the Tier display methods return.
 */
package com.obnezo.app.payment.bossshare.api.response;

import androidx.annotation.Keep;

import com.obnezo.app.payment.common.response.Tier;
import com.squareup.moshi.Json;

import unnamed.CurrencyUtils;

/**
 * Represents a "Boss share" transfer product.
 *
 */
@Keep
public class TransferProduct implements Tier {
    /**
     * Integer price, which is also the amount sent and, as text, the product id.
     */
    private int price;

    @Json(name = "price_currency")
    private String priceCurrency;

    @Json(name = "price_currency_symbol")
    private String priceCurrencySymbol;

    @Json(name = "display_price")
    private String displayPrice;

    private int value;

    @Json(name = "value_currency")
    private String valueCurrency;

    @Json(name = "value_currency_symbol")
    private String valueCurrencySymbol;

    /**
     * A single divisor is applied to both price and value when formatting.
     */
    @Json(name = "currency_divisor")
    private int currencyDivisor;

    @Json(name = "display_value")
    private String displayValue;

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

    /**
     * The amount sent is the price, not the value field.
     */
    @Override
    public int sendValue() {
        return getPrice();
    }

    /**
     * The id is the price as decimal text; for example, price 500 gives "500", so two presets with
     * the same price share an id.
     */
    @Override
    public String productId() {
        return String.valueOf(getPrice());
    }

    /**
     * Uses the price currency and price symbol with the shared divisor; the exact layout is left
     * to CurrencyUtils.formatThreshold.
     */
    @Override
    public String thresholdDisplayValue() {
        return CurrencyUtils.formatThreshold(getPriceCurrency(), getPriceCurrencySymbol(), getPrice(), getCurrencyDivisor());
    }

    /**
     * Builds the price text from raw fields via formatAmount instead of returning the parsed
     * display_price string.
     */
    @Override
    public String displayPrice() {
        return CurrencyUtils.formatAmount(getPriceCurrency(), getPriceCurrencySymbol(), getPrice(), getCurrencyDivisor());
    }

    /**
     * Formats value with the value currency and value symbol but the shared divisor.
     */
    @Override
    public String displayValue() {
        return CurrencyUtils.formatAmount(getValueCurrency(), getValueCurrencySymbol(), getValue(), getCurrencyDivisor());
    }

    @Override
    public int currencyDivisor() {
        return getCurrencyDivisor();
    }

    /**
     * Reports the price currency; inside this class, the value currency feeds only displayValue()
     * and its getter.
     */
    @Override
    public String currency() {
        return getPriceCurrency();
    }
}
