package com.obnezo.app.home.filter;

import unnamed.DisplayDetails;

/**
 * Passes a contact that has at least one non-null normalized number key other than key.
 */
public class HasOtherKeyFilter implements FilterItem.FilterPredicate<DisplayDetails> {
    public final String key;

    public HasOtherKeyFilter(String key) {
        this.key = key;
    }

    @Override
    public boolean test(DisplayDetails displayDetails) {
        for (String phoneNumber : displayDetails.normalizedNumbers.keySet()) {
            if (phoneNumber != null && !phoneNumber.equals(key)) {
                return true;
            }
        }

        return false;
    }
}
