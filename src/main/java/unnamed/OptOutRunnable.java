/*
 * Applies an opt-out choice: when the manager's sessionId is not empty, it sets the tracker's
 * optedOut flag and stores 1 or 0 under "opt_out" in the manager's analytics.
 */
package unnamed;

public class OptOutRunnable implements Runnable {

    public final boolean mOptOut;
    public final ChatSession mTracker;
    public final ChatSession mManager;

    public OptOutRunnable(ChatSession manager, ChatSession tracker, boolean optOut) {
        mManager = manager;
        mTracker = tracker;
        mOptOut = optOut;
    }

    @Override
    public void run() {
        if (TextUtil.isEmpty(mManager.sessionId)) return;
        mTracker.optedOut = mOptOut;

        // record the opt-out value
        mManager.analytics.putLong("opt_out", mOptOut ? 1L : 0L);
    }
}
