/*
 * One entry of the "rates_override" array in CallingRatesConfigsResponse, pairing an msisdn with
 * its rate and rating attribute, all kept as strings. msisdn and rate bind to keys of the same
 * name, and ratingAttribute binds to "ratingattribute".
 */
package com.obnezo.payment.common.response;

import com.squareup.moshi.Json;

public class CallingRateDnlResponse {


    private String msisdn;
    private String rate;
    @Json(name = "ratingattribute")
    private String ratingAttribute;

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

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
