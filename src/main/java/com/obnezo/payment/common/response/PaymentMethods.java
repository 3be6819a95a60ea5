/*
 * Wraps a public PaymentMethod list; the empty constructor leaves it null, and the other stores
 * the given reference.
 */
package com.obnezo.payment.common.response;

import com.obnezo.app.payment.common.response.PaymentMethod;
import java.util.List;

public class PaymentMethods {
    public List<PaymentMethod> methods;

    public PaymentMethods() {

    }

    public PaymentMethods(List<PaymentMethod> methods) {
        this.methods = methods;
    }
}
