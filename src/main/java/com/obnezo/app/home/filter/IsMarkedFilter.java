package com.obnezo.app.home.filter;

import unnamed.BaseFlexibleItem;
import unnamed.ContactItemViewModel3;

public class IsMarkedFilter implements FilterItem.FilterPredicate<BaseFlexibleItem> {
    @Override
    public boolean test(BaseFlexibleItem item) {
        if (item instanceof ContactItemViewModel3) {
            // Passes contact rows whose details are a group; every other item kind fails.
            return ((ContactItemViewModel3) item).call.isGroup();
        }
        
        return false;
    }
}
