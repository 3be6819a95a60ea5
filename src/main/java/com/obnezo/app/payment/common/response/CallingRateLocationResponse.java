/*
 * Describes one calling-rate location read from JSON: an id and a name, a proper string, and lists
 * of cc values, prefixes and display names. Fields are public and also have getters and setters.
 * Each list is null when its key is absent from the JSON, and an id is shared with the rate and
 * interval entries.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import java.util.List;

@Keep
public class CallingRateLocationResponse {
    public List<String> cc;
    public String locationId;
    public String locationName;
    public List<String> prefixes;
    public String proper;

    /**
     * Maps the lowercase key displaynames; every other field uses its own name as its JSON key.
     */
    @Json( name = "displaynames" )
    public List<String> displayNames;

    public CallingRateLocationResponse() {
    }

    public List<String> getCc() {
        return cc;
    }

    public List<String> getDisplayNames() {
        return displayNames;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public List<String> getPrefixes() {
        return prefixes;
    }

    public String getProper() {
        return proper;
    }

    public void setCc( List<String> cc ) {
        this.cc = cc;
    }

    public void setDisplayNames( List<String> displayNames ) {
        this.displayNames = displayNames;
    }

    public void setLocationId( String locationId ) {
        this.locationId = locationId;
    }

    public void setLocationName( String locationName ) {
        this.locationName = locationName;
    }

    public void setPrefixes( List<String> prefixes ) {
        this.prefixes = prefixes;
    }

    public void setProper( String proper ) {
        this.proper = proper;
    }
}
