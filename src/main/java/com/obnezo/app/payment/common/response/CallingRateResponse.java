/*
 * Ties a rate string and a rating attribute to a location through locationId. The fields are read
 * from JSON, are public, and also have getters and setters.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class CallingRateResponse {
    public String locationId;
    public String rate;

    /**
     * Maps the lowercase JSON key; locationId and rate use their field names as keys.
     */
    @Json( name = "ratingattribute" )
    public String ratingAttribute;

    public CallingRateResponse() {
    }

    public String getLocationId() {
        return locationId;
    }

    public String getRate() {
        return rate;
    }

    public String getRatingAttribute() {
        return ratingAttribute;
    }

    public void setLocationId( String locationId ) {
        this.locationId = locationId;
    }

    public void setRate( String rate ) {
        this.rate = rate;
    }

    public void setRatingAttribute( String ratingAttribute ) {
        this.ratingAttribute = ratingAttribute;
    }
}
