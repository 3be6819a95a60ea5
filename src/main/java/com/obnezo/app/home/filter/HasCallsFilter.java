/*
 * Passes a contact row only when its details have a conversation id and that conversation has
 * calls; every other row type fails.
 */
package com.obnezo.app.home.filter;

import unnamed.BaseFlexibleItem;
import unnamed.BaseContactItem;
import unnamed.DisplayDetails;

public class HasCallsFilter implements FilterItem.FilterPredicate<BaseFlexibleItem> {
    @Override
    public boolean test(BaseFlexibleItem item) {
        if (item instanceof BaseContactItem) {
            DisplayDetails displayDetails = ((BaseContactItem) item).call;
            return displayDetails.hasConversationId() && displayDetails.conversation.hasCalls();
        }

        return false;
    }
}
