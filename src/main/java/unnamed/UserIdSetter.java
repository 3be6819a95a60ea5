/*
 * Sets the analytics user id on the tracker when the action runs, for example when a completable
 * finishes.
 */
package unnamed;

import com.obnezo.common.tracking.FirebaseTracker;

import io.reactivex.functions.Action;

public final class UserIdSetter implements Action {
    public final FirebaseTracker tracker;
    public final String userId;

    @Override
    public final void run() {
        this.tracker.analytics.setUserId(this.userId);
    }

    public UserIdSetter(FirebaseTracker tracker, String userId) {
        this.tracker = tracker;
        this.userId = userId;
    }
}
