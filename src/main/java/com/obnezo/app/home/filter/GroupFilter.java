package com.obnezo.app.home.filter;

import unnamed.AbstractFlexibleItem2;
import unnamed.BaseFlexibleItem;

public class GroupFilter implements FilterItem.FilterPredicate<BaseFlexibleItem> {
    @Override
    public boolean test(BaseFlexibleItem item) {
        // Passes any item that is an AbstractFlexibleItem2, whatever it holds.
        return item instanceof AbstractFlexibleItem2;
    }
}
