/*
 * A single payment method entry. InitTopUp matches cardType against the saved card, ignoring case,
 * to find the label shown next to the card ending.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class PaymentMethod {
    @Json(name = "card_type") private String cardType;
    private String label;
    private String match;
    private String type;

    public String getCardType() {
        return cardType;
    }

    public String getLabel() {
        return label;
    }

    public String getMatch() {
        return match;
    }

    public String getType() {
        return type;
    }

    /**
     * Compares type with "creditcard" ignoring case, the same value as
     * PaymentMethodType.CREDIT_CARD. Type must be set first, or the call throws
     * NullPointerException.
     */
    public boolean isCreditCard() {
        return getType().equalsIgnoreCase("creditcard");
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public void setType(String type) {
        this.type = type;
    }
}
