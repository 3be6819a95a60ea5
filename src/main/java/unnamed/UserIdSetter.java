package unnamed;

import com.obnezo.common.tracking.FirebaseTracker;

public final class UserIdSetter implements ContactListener {
    public final FirebaseTracker tracker;
    public final String userId;

    @Override
    public final void onResult(Emitter emitter) {
        this.tracker.analytics.setUserId(this.userId);
        ((CallActions.LogoutCallback) emitter).onComplete();
    }

    public UserIdSetter(FirebaseTracker tracker, String userId) {
        this.tracker = tracker;
        this.userId = userId;
    }
}
