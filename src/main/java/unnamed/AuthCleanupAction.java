package unnamed;

import io.reactivex.functions.Action;

/**
 * Last step of signing out (SessionManager.endSession): whatever the sign-out call gave, the stored
 * auth session is cleared.
 */
public final class AuthCleanupAction implements Action {
    public final AuthSessionManager auth;

    public AuthCleanupAction(AuthSessionManager auth) {
        this.auth = auth;
    }

    @Override
    public void run() {
        auth.clearSession();
    }
}
