package unnamed;

import com.obnezo.common.tracking.KochavaTracker;

import io.reactivex.functions.Action;

/**
 * Stores the identity given to KochavaTracker.identifyUser; every event sent afterwards carries
 * these fields until flushEvents clears them.
 */
public final class TrackingAction implements Action {
    public final String mobileNumber;
    public final String accountId;
    public final String controlNumber;
    public final String messagingUserId;
    public final KochavaTracker tracker;

    public TrackingAction(String mobileNumber, String accountId, String controlNumber,
                          String messagingUserId, KochavaTracker tracker) {
        this.mobileNumber = mobileNumber;
        this.accountId = accountId;
        this.controlNumber = controlNumber;
        this.messagingUserId = messagingUserId;
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.setMobileNumber(mobileNumber);
        tracker.setAccountId(accountId);
        tracker.setControlNumber(controlNumber);
        tracker.setProfileId(messagingUserId);
    }
}
