/*
 * Wraps the list of ads in a server response, replaces a missing list with an empty one, and tells
 * whether any ad has expired at a given time in seconds.
 */
package com.obnezo.app.ads.models;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AdsModel {

    @Json(name = "ads")
    private List<AdModel> ads;

    @NonNull
    public List<AdModel> getAds() {
        if (ads == null) {
            ads = new ArrayList<>();
        }
        return ads;
    }

    public void setAds(List<AdModel> ads) {
        this.ads = ads;
    }

    /**
     * Stops at the first expired ad. An empty list returns false.
     */
    public boolean hasExpiredAds(long currentTimeInSeconds) {
        for (AdModel adModel : getAds()) {
            if (adModel.isExpired(currentTimeInSeconds)) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return getAds().isEmpty();
    }
}
