/*
 * Holds an msisdn, a rate and a rating attribute as strings read from JSON. Only ratingAttribute
 * needs @Json, because its key is all lowercase. CallingRatesConfigsResponse reads an array of
 * these under the rates_override key.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class CallingRateDnlResponse {
    private String msisdn;
    private String rate;

    @Json( name = "ratingattribute" )
    private String ratingAttribute;

    public String getMsisdn() {
        return msisdn;
    }

    public String getRate() {
        return rate;
    }

    public String getRatingAttribute() {
        return ratingAttribute;
    }

    public void setMsisdn( String msisdn ) {
        this.msisdn = msisdn;
    }

    public void setRate( String rate ) {
        this.rate = rate;
    }

    public void setRatingAttribute( String ratingAttribute ) {
        this.ratingAttribute = ratingAttribute;
    }
}
