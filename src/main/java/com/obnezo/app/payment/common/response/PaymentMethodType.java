/*
 * String codes for payment method types, plus a getType accessor for implementers.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

@Keep
public interface PaymentMethodType {

    String BOSS_CARD = "voucher"; // BossCard
    String CREDIT_CARD = "creditcard";
    String GOOGLE_IAP = "googleplayiap";
    String IN_APP = "iap";
    String ITUNES_IAP = "itunesiap";

    String getType();
}
