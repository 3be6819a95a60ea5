/*
 * Rx action that signs the user out of Firebase Auth, but only when the session manager's
 * preferences say Firebase authentication is in use.
 */
package unnamed;

import com.google.firebase.auth.FirebaseAuth;

import io.reactivex.functions.Action;

public final class SignOutAction2 implements Action {
    public final AuthSessionManager owner;

    @Override
    public final void run() {
        if (owner.preferences.usesFirebaseAuth()) {
            FirebaseAuth.getInstance().signOut();
        }
    }

    public SignOutAction2(AuthSessionManager owner) {
        this.owner = owner;
    }
}
