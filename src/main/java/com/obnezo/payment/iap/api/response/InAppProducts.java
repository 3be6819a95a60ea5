/*
 * Holds the list of InAppProduct tiers; getTiers returns null when no list was set or parsed.
 */
package com.obnezo.payment.iap.api.response;

import java.util.List;

public class InAppProducts {

    List<InAppProduct> tiers;

    public List<InAppProduct> getTiers() {
        return tiers;
    }

    public InAppProducts() {

    }

    public InAppProducts(List<InAppProduct> tiers) {
        this.tiers = tiers;
    }

}
