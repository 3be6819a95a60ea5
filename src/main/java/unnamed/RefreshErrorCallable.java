package unnamed;

import android.text.TextUtils;

import java.util.concurrent.Callable;

/**
 * The second input of a session refresh (CallbackAdapter8): the stored profile id, which the
 * refresh call sends with the refresh token. Fails like the token callables when nothing is
 * stored, so no refresh is sent for a user who has not logged in.
 */
public final class RefreshErrorCallable implements Callable<String> {
    public final AuthSessionManager store;
    /** Which caller asked; the session refresh (0) is the only one. */
    public final int kind;

    public RefreshErrorCallable(AuthSessionManager store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public String call() {
        String profileId = store.getStoredUserId();
        if (TextUtils.isEmpty(profileId)) {
            throw new IllegalStateException("profile id is empty, most likely user haven't logged in.");
        }
        return profileId;
    }
}
