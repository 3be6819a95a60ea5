/*
 * Moshi holder for the transfer presets reply, whose tiers key holds the list of TransferProduct
 * tiers.
 */
package com.obnezo.payment.bossshare.api.response;

import java.util.List;

public class TransferProducts {

    private List<TransferProduct> tiers;

    public List<TransferProduct> getTiers() {
        return tiers;
    }

    public void setTiers(List<TransferProduct> tiers) {
        this.tiers = tiers;
    }
}
