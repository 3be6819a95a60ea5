package com.obnezo.app.home.filter;

import unnamed.BaseFlexibleItem;
import unnamed.BaseContactItem;

public class GroupFilter implements FilterItem.FilterPredicate<BaseFlexibleItem> {
    @Override
    public boolean test(BaseFlexibleItem item) {
        // Passes the hub rows of group conversations (the rows are contact rows; a group's details
        // say so, as the row's gray pill does).
        return item instanceof BaseContactItem && ((BaseContactItem) item).call.isGroup();
    }
}
