/*
 * Wraps the list of credit card tiers, read from the JSON key "creditcard_tiers".
 */
package com.obnezo.app.payment.creditcard.api.response;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CreditCardProducts {
    private List<CreditCardProduct> creditcard_tiers;

    public CreditCardProducts(List<CreditCardProduct> creditcard_tiers) {
        this.creditcard_tiers = creditcard_tiers;
    }

    public List<CreditCardProduct> getTiers() {
        // May return null when the key is absent or the list was never set.
        return creditcard_tiers;
    }

    public void setTiers(List<CreditCardProduct> creditcard_tiers) {
        this.creditcard_tiers = creditcard_tiers;
    }

    public CreditCardProducts() {
    }
}
