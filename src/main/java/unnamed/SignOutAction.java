/*
 * A completion action that signs the Firebase user out, but only when the session manager's
 * preferences report a valid session; otherwise it does nothing.
 */
package unnamed;

import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.functions.Action;

public final class SignOutAction implements Action {
    public final /* synthetic */ AuthSessionManager auth;

    public SignOutAction(AuthSessionManager authSessionManager) {
        this.auth = authSessionManager;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        if (this.auth.preferences.hasValidSession()) {
            FirebaseAuth.getInstance().signOut();
        }
    }
}
