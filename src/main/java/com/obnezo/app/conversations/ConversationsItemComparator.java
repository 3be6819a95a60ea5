/*
 * Orders conversations by ascending category priority, then by modification time with the newest
 * first, then by topic alphabetically ignoring case.
 */
package com.obnezo.app.conversations;

import java.util.Comparator;

public class ConversationsItemComparator implements Comparator<ConversationsItem> {

    @Override
    public int compare(ConversationsItem lhs, ConversationsItem rhs) {

        // Starts at 1 so that a higher left priority sorts after the right one without a separate
        // branch.
        int result = 1;

        int leftCategoryPrio = lhs.category.getPriority();
        int rightCategoryPrio = rhs.category.getPriority();

        if (leftCategoryPrio < rightCategoryPrio) {
            result = -1;
        } else if (leftCategoryPrio == rightCategoryPrio) {
            long leftTime = lhs.modifiedOn;
            long rightTime = rhs.modifiedOn;
            // An older left item returns 1, which puts more recently modified conversations first;
            // for example, 100 against 200 gives 1.
            if (leftTime < rightTime) {
                result = 1;
            } else if (leftTime == rightTime) {
                result = lhs.getTopic().compareToIgnoreCase(rhs.getTopic());
            } else {
                result = -1;
            }
        }
        return result;
    }
}
