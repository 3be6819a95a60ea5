/*
 * Accessor-only contract exposing a tier's product id, currency, divisor, send value and display
 * strings.
 */
package com.obnezo.payment.common.response;

public interface Tier {
    String productId();
    String displayPrice();
    int currencyDivisor();
    String currency();
    int sendValue();
    String displayValue();
    String thresholdDisplayValue();
}
