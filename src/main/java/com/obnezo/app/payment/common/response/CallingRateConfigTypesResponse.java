/*
 * Holds three strings read from JSON under the keys data, minutes and wifi. The @Json names let
 * two of the fields carry longer names than their keys, and every field is public and also has a
 * getter and setter.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class CallingRateConfigTypesResponse {

    @Json( name = "data" )
    public String dataNetwork;

    /**
     * No annotation, so the JSON key is the field name itself.
     */
    public String minutes;

    @Json( name = "wifi" )
    public String wifiNetwork;

    public String getDataNetwork() {
        return dataNetwork;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getWifiNetwork() {
        return wifiNetwork;
    }

    public void setDataNetwork( String dataNetwork ) {
        this.dataNetwork = dataNetwork;
    }

    public void setMinutes( String minutes ) {
        this.minutes = minutes;
    }

    public void setWifiNetwork( String wifiNetwork ) {
        this.wifiNetwork = wifiNetwork;
    }
}
