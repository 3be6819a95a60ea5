/*
 * Wraps a list of PaymentMethod in a public field; the list may be null.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PaymentMethods {
    public List<PaymentMethod> methods;

    public PaymentMethods() {
    }

    public PaymentMethods(List<PaymentMethod> methods) {
        this.methods = methods;
    }
}
