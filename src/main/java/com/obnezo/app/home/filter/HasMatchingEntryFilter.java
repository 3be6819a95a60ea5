/*
 * Passes a contact when any of its phone numbers is a favorite number, and fails on an empty list;
 * the scan holds the details object's monitor throughout.
 */
package com.obnezo.app.home.filter;

import unnamed.DisplayDetails;

public class HasMatchingEntryFilter implements FilterItem.FilterPredicate<DisplayDetails> {
    @Override
    public boolean test(DisplayDetails displayDetails) {
        synchronized (displayDetails) {
            for (String number : displayDetails.phoneNumbers) {
                if (displayDetails.isFavoriteNumber(number)) {
                    return true;
                }
            }

            return false;
        }
    }
}
