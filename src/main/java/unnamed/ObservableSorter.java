/*
 * Returns the stream's items sorted by a SortComparator2 built from the plan repository; nothing
 * is emitted until the source completes.
 */
package unnamed;

import io.reactivex.Observable;

public final class ObservableSorter {

    public static Observable sortObservable(PlanSearchRepository plans, Observable deletedBoolean) {
        Observable yesPlansObservable;
        yesPlansObservable = deletedBoolean.sorted(new SortComparator2(plans));
        return yesPlansObservable;
    }

}
