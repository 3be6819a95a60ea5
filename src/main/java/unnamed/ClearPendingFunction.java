package unnamed;

import io.reactivex.functions.Action;

/**
 * Runs when a session refresh has completed: the access token it stored becomes the manager's
 * mobileNumberHint, with the time in tokenExpiry, so a caller that asks again with that token in the
 * next 10 seconds starts no new refresh (CallbackAdapter8), and the pending subject is let go.
 */
public final class ClearPendingFunction implements Action {
    public final AuthSessionManager store;

    public ClearPendingFunction(AuthSessionManager store) {
        this.store = store;
    }

    @Override
    public void run() {
        String accessToken = store.getAccessToken();
        synchronized (store) {
            store.mobileNumberHint = accessToken;
            store.tokenExpiry = System.currentTimeMillis();
            store.pendingCallback = null;
        }
    }
}
