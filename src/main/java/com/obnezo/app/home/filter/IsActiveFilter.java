/*
 * Passes exactly the contacts whose details report isConfirmedContact as true.
 */
package com.obnezo.app.home.filter;

import unnamed.DisplayDetails;

public class IsActiveFilter implements FilterItem.FilterPredicate<DisplayDetails> {
    @Override
    public boolean test(DisplayDetails displayDetails) {
        return displayDetails.isConfirmedContact();
    }
}
