package com.obnezo.app.home.filter;

import android.text.TextUtils;

import unnamed.DisplayDetails;
import unnamed.PhoneFormatter;

/**
 * Passes a contact that has at least one non-null normalized number of a country other than key
 * (the user's country code).
 */
public class HasOtherKeyFilter implements FilterItem.FilterPredicate<DisplayDetails> {
    public final String key;

    public HasOtherKeyFilter(String key) {
        this.key = key;
    }

    @Override
    public boolean test(DisplayDetails displayDetails) {
        for (String phoneNumber : displayDetails.normalizedNumbers.keySet()) {
            if (phoneNumber != null && !TextUtils.equals(PhoneFormatter.getRegionCode(phoneNumber), key)) {
                return true;
            }
        }

        return false;
    }
}
