/*
 * Wraps the list of credit card tiers that the products endpoint returns, and can be built empty
 * or from an existing list.
 */
package com.obnezo.payment.creditcard.api.response;

import java.util.List;

public class CreditCardProducts {

    private List<CreditCardProduct> creditcard_tiers;

    public CreditCardProducts(List<CreditCardProduct> tiers) {
        creditcard_tiers = tiers;
    }

    public CreditCardProducts() { }

    public void setTiers(List<CreditCardProduct> tiers) {
        this.creditcard_tiers = tiers;
    }

    /**
     * Returns null when the key was missing or the no-arg constructor was used and setTiers was
     * never called.
     */
    public List<CreditCardProduct> getTiers() {
        return creditcard_tiers;
    }
}
