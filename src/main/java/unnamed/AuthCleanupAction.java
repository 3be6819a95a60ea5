package unnamed;

import io.reactivex.functions.Action;

/**
 * Last step of signing out (SessionManager.endSession): whatever the sign-out call gave, the stored
 * auth session (its tokens, then the saved credentials) is cleared, so the next start signs in again.
 */
public final class AuthCleanupAction implements Action {
    public final AuthSessionManager auth;

    public AuthCleanupAction(AuthSessionManager auth) {
        this.auth = auth;
    }

    @Override
    public void run() {
        auth.preferences.clearSession();
        auth.clearSession();
    }
}
