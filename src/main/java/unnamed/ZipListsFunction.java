/*
 * Combines two emitted lists into one shared ChatItemsHolder. The first list is stored as messages
 * and the second as callingPlans, each only when its matching flag is set.
 */
package unnamed;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class ZipListsFunction implements BiFunction {

    public final ChatItemsHolder target;

    public final boolean includeFirst;

    public final boolean includeSecond;

    public ZipListsFunction(boolean includeFirst, ChatItemsHolder target, boolean includeSecond, long id) {
        this.includeFirst = includeFirst;
        this.target = target;
        this.includeSecond = includeSecond;
    }

    @Override
    public final Object apply(Object first, Object second) {
        List messages = (List) first;
        List opens = (List) second;
        if (includeFirst) {
            target.messages = messages;
        }
        if (includeSecond) {
            target.callingPlans = opens;
        }
        System.currentTimeMillis();
        // Every call returns the same target, so each result is that one mutated holder, and a
        // list whose flag is off leaves its earlier value in place.
        return this.target;
    }

}
