/*
 * Holds a calling-rate configuration read from JSON: a result code, a currency, a list of language
 * strings, and lists of location, rate and interval entries, each of which carries a locationId.
 * Fields are public and also have getters and setters. No list has a default, so each list is null
 * when its key is missing.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import java.util.List;

@Keep
public class CallingRateConfigResponse {
    /**
     * The JSON key is all lowercase; the annotation maps it to this camelCase field.
     */
    @Json( name = "resultcode" )
    public int resultCode;

    public String currency;
    public List<String> languages;
    public List<CallingRateLocationResponse> locations;
    public List<CallingRateResponse> rates;
    public List<CallingRateIntervalResponse> intervals;

    public CallingRateConfigResponse() {
    }

    public String getCurrency() {
        return currency;
    }

    public List<CallingRateIntervalResponse> getIntervals() {
        return intervals;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public List<CallingRateLocationResponse> getLocations() {
        return locations;
    }

    public List<CallingRateResponse> getRates() {
        return rates;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setCurrency( String currency ) {
        this.currency = currency;
    }

    public void setIntervals( List<CallingRateIntervalResponse> intervals ) {
        this.intervals = intervals;
    }

    public void setLanguages( List<String> languages ) {
        this.languages = languages;
    }

    public void setLocations( List<CallingRateLocationResponse> locations ) {
        this.locations = locations;
    }

    public void setRates( List<CallingRateResponse> rates ) {
        this.rates = rates;
    }

    public void setResultCode( int resultCode ) {
        this.resultCode = resultCode;
    }
}
