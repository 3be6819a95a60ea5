/*
 * Contract for a purchasable price tier: currency, divisor, display strings, product id and send
 * value.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

@Keep
public interface Tier {

    String currency();

    int currencyDivisor();
    String displayPrice();
    String displayValue();
    String thresholdDisplayValue();
    String productId();
    int sendValue();
}
