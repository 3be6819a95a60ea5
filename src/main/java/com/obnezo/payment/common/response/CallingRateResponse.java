/*
 * Holds the rate, rating attribute and location id for one location, all as strings. Moshi maps
 * the key "ratingattribute" to ratingAttribute and binds the other keys by field name. The
 * accessors only copy values.
 */
package com.obnezo.payment.common.response;

import com.squareup.moshi.Json;

public class CallingRateResponse {


    String rate;
    @Json(name = "ratingattribute")
    String ratingAttribute;

    String locationId;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRatingAttribute() {
        return ratingAttribute;
    }

    public void setRatingAttribute(String ratingAttribute) {
        this.ratingAttribute = ratingAttribute;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }
}
