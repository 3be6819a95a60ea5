/*
 * Passes a contact row whose details have a conversation id and whose conversation's getNrUnread
 * is above zero; any other row fails.
 */
package com.obnezo.app.home.filter;

import unnamed.BaseFlexibleItem;
import unnamed.BaseContactItem;
import unnamed.DisplayDetails;

public class HasUnreadFilter implements FilterItem.FilterPredicate<BaseFlexibleItem> {
    @Override
    public boolean test(BaseFlexibleItem item) {
        if (item instanceof BaseContactItem) {
            DisplayDetails displayDetails = ((BaseContactItem) item).call;
            return displayDetails.hasConversationId() && displayDetails.conversation.getNrUnread() > 0;
        }

        return false;
    }
}
