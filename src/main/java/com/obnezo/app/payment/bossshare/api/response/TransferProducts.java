package com.obnezo.app.payment.bossshare.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Contains a list of "Boss Share transfer / send product".
 *
 */
@Keep
public class TransferProducts {
    /**
     * No default, so tiers is null when the response has no tiers key.
     */
    private List<TransferProduct> tiers;

    public List<TransferProduct> getTiers() {
        return tiers;
    }

    public void setTiers(final List<TransferProduct> bossSharePresetDtos) {
        tiers = bossSharePresetDtos;
    }
}
