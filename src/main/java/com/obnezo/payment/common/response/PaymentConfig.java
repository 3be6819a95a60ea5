/*
 * Moshi-mapped holder for two strings from snake_case keys; the fields have getters but no
 * setters, so only deserialization or same-package code fills them.
 */
package com.obnezo.payment.common.response;

import com.squareup.moshi.Json;

public class PaymentConfig {

    @Json(name = "credit_card_tokenizer_url")
    String creditCardTokenizerUrl;

    @Json(name = "country_flag_url_prefix")
    String countryFlagUrlPrefix;

    public String getCreditCardTokenizerUrl() {
        return creditCardTokenizerUrl;
    }

    public String getCountryFlagUrlPrefix() {
        return countryFlagUrlPrefix;
    }
}
