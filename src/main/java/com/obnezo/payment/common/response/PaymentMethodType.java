/*
 * Contract for objects reporting a type string, with shared constants for the known type values.
 */
package com.obnezo.payment.common.response;

public interface PaymentMethodType {
    String BOSS_CARD = "voucher";
    String CREDIT_CARD = "creditcard";
    String IN_APP = "iap";
    String ITUNES_IAP = "itunesiap";
    String GOOGLE_IAP = "googleplayiap";

    String getType();
}
