/*
 * Holds one rate string per call type, filled by Moshi from the object under "rates" in
 * CallingRatesConfigsResponse. The keys "wifi" and "data" are renamed by @Json, while minutes has
 * no annotation and binds to the key "minutes". The accessors only copy values.
 */
package com.obnezo.payment.common.response;

import com.squareup.moshi.Json;

public class CallingRateConfigTypesResponse {

    String minutes;
    @Json(name = "wifi")
    String wifiNetwork;
    @Json(name = "data")
    String dataNetwork;

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getWifiNetwork() {
        return wifiNetwork;
    }

    public void setWifiNetwork(String wifiNetwork) {
        this.wifiNetwork = wifiNetwork;
    }

    public String getDataNetwork() {
        return dataNetwork;
    }

    public void setDataNetwork(String dataNetwork) {
        this.dataNetwork = dataNetwork;
    }
}
