/*
 * One preset transfer tier parsed by Moshi and exposed through the Tier interface. The price is
 * both the amount sent and the product id. Both display strings use the same currency divisor, so
 * price and value must share its scale. The interface methods build their text with CurrencyUtils
 * rather than using the server's display fields.
 */
package com.obnezo.payment.bossshare.api.response;

import com.obnezo.payment.common.response.Tier;
import com.squareup.moshi.Json;

import unnamed.CurrencyUtils;

public class TransferProduct implements Tier {

    /**
     * An integer amount on the scale set by currencyDivisor, used as the product id and as the
     * send value.
     */
    private int price;
    private int value;

    /**
     * Server-formatted text returned only by the getter, while displayPrice() below formats from
     * price and ignores this field.
     */
    @Json(name = "display_price")
    private String displayPrice;

    @Json(name = "value_currency")
    private String valueCurrency;
    @Json(name = "value_currency_symbol")
    private String valueCurrencySymbol;

    @Json(name = "price_currency")
    private String priceCurrency;
    @Json(name = "price_currency_symbol")
    private String priceCurrencySymbol;

    /**
     * Likewise, displayValue() formats from value and ignores this server text.
     */
    @Json(name = "display_value")
    private String displayValue;
    /**
     * One divisor serves both price and value, so the two amounts are read on the same scale.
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
     * The id is the price as a decimal string, so two tiers with the same price share an id. For
     * example, a price of 500 gives "500".
     */
    @Override
    public String productId() {
        return String.valueOf(getPrice());
    }

    @Override
    public String displayValue() {
        return CurrencyUtils.formatAmount(getValueCurrency(), getValueCurrencySymbol(), getValue(),
                getCurrencyDivisor());
    }

    @Override
    public String displayPrice() {
        return CurrencyUtils.formatAmount(getPriceCurrency(), getPriceCurrencySymbol(), getPrice(),
                getCurrencyDivisor());
    }

    /**
     * Uses the price side: the price currency, its symbol and the price amount.
     */
    @Override
    public String thresholdDisplayValue() {
        return CurrencyUtils.formatThreshold(getPriceCurrency(), getPriceCurrencySymbol(), getPrice(),
                getCurrencyDivisor());
    }

    /**
     * The amount sent is the price, not the value.
     */
    @Override
    public int sendValue() {
        return getPrice();
    }

    @Override
    public int currencyDivisor() {
        return getCurrencyDivisor();
    }

    /**
     * Reports the price currency, matching sendValue.
     */
    @Override
    public String currency() {
        return getPriceCurrency();
    }
}
