/*
 * Two URL settings read from JSON. The fields are public, so callers can read them directly or
 * through the getters.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class PaymentConfig {

    @Json(name = "country_flag_url_prefix")
    public String countryFlagUrlPrefix;

    @Json(name = "credit_card_tokenizer_url")
    public String creditCardTokenizerUrl;

    public String getCountryFlagUrlPrefix() {
        return countryFlagUrlPrefix;
    }

    public String getCreditCardTokenizerUrl() {
        return creditCardTokenizerUrl;
    }
}
