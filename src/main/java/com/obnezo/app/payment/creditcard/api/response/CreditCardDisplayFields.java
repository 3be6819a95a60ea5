/*
 * Holds the list of credit card field names the server marks as required; the getter turns a
 * missing list into an empty one.
 */
package com.obnezo.app.payment.creditcard.api.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CreditCardDisplayFields {

    @Json(name = "required_credit_card_fields")
    private List<String> requiredFields;

    public List<String> getRequiredFields() {
        // A new empty list is returned on each call while the field is null, so adding to that
        // result does not change this object.
        return requiredFields == null ? new ArrayList<>() : requiredFields;
    }

    public void setRequiredFields(List<String> requiredFields) {
        this.requiredFields = requiredFields;
    }
}
