/*
 * Product tier read by Moshi from snake_case JSON keys and exposed through the Tier interface. The
 * Tier methods map onto the fields: productId and currency pass through, and sendValue returns the
 * raw value. displayValue and thresholdDisplayValue both build a label with CurrencyFormatter from
 * the currency code, symbol, value and divisor. displayPrice comes from the attached InAppSku and
 * is null while none is attached.
 */
package com.obnezo.payment.iap.api.response;

import com.obnezo.payment.common.response.Tier;
import com.obnezo.payment.iap.model.InAppSku;
import com.squareup.moshi.Json;

import unnamed.CurrencyFormatter;

public class InAppProduct implements Tier {

    /**
     * Raw amount with no key rename; sendValue returns it unchanged, and CurrencyFormatter
     * receives it together with currencyDivisor.
     */
    private int value;
    @Json(name = "product_id")
    private String productId;
    @Json(name = "display_value")
    private String displayValue;
    @Json(name = "value_currency")
    private String valueCurrency;
    @Json(name = "value_currency_symbol")
    private String valueCurrencySymbol;
    /**
     * Primitive, so a missing key leaves it at 0; it is passed to CurrencyFormatter next to value.
     */
    @Json(name = "currency_divisor")
    private int currencyDivisor;
    private InAppSku inAppSku;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public InAppSku getInAppSku() {
        return inAppSku;
    }

    public void setInAppSku(InAppSku inAppSku) {
        this.inAppSku = inAppSku;
    }

    @Override
    public String productId() {
        return getProductId();
    }

    @Override
    public String displayValue() {
        // The displayValue field is not used here; the label is always rebuilt from the currency
        // fields and the value.
        return CurrencyFormatter.format(getValueCurrency(),
                getValueCurrencySymbol(),
                getValue(),
                getCurrencyDivisor());
    }

    @Override
    public String displayPrice() {
        // The null check returns null instead of throwing a NullPointerException when no SKU has
        // been attached.
        return getInAppSku() == null ? null : getInAppSku().getPrice();
    }

    @Override
    public String thresholdDisplayValue() {
        return displayValue();
    }

    @Override
    public int sendValue() {
        return getValue();
    }

    @Override
    public int currencyDivisor() {
        return getCurrencyDivisor();
    }

    /**
     * Returns the currency code held in valueCurrency.
     */
    @Override
    public String currency() {
        return getValueCurrency();
    }

}
