/*
 * Passes contact rows whose details report a group and rejects every other row type, the same test
 * as GroupFilter.
 */
package com.obnezo.app.home.filter;

import unnamed.BaseFlexibleItem;
import unnamed.BaseContactItem;

public class IsMarkedFilter implements FilterItem.FilterPredicate<BaseFlexibleItem> {
    @Override
    public boolean test(BaseFlexibleItem item) {
        if (item instanceof BaseContactItem) {
            return ((BaseContactItem) item).call.isGroup();
        }
        
        return false;
    }
}
