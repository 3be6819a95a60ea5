/*
 * Wraps the server's list of required credit card field names and returns an empty list rather
 * than null when the key is missing.
 */
package com.obnezo.payment.creditcard.api.response;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class CreditCardDisplayFields {

    @Json(name = "required_credit_card_fields")
    private List<String> requiredFields;

    public List<String> getRequiredFields() {
        // When the field is null, each call returns a new empty list, so anything added to that
        // list is not kept.
        return requiredFields != null ? requiredFields : new ArrayList<>();
    }

    public void setRequiredFields(List<String> requiredFields) {
        this.requiredFields = requiredFields;
    }
}
