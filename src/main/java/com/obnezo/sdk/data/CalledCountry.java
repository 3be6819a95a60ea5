/*
 * Pairs a country ISO code with a count, both read from JSON.
 */
package com.obnezo.sdk.data;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class CalledCountry {
    @Json(name = "count")
    public int count;

    @Json(name = "country")
    public String countryIsoCode;
}
