package unnamed;

import com.braze.Braze;
import com.obnezo.common.tracking.BrazeTracker;

import io.reactivex.functions.Action;

/**
 * Makes the given id the current Braze user, so that allowlisted events are sent from then on.
 */
public final class BrazeUserIdSetter implements Action {
    public final BrazeTracker tracker;
    public final String userId;

    public BrazeUserIdSetter(BrazeTracker tracker, String userId) {
        this.tracker = tracker;
        this.userId = userId;
    }

    @Override
    public void run() {
        Braze.getInstance(tracker.context).changeUser(userId);
    }
}
