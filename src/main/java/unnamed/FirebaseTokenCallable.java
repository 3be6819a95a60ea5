package unnamed;

import android.text.TextUtils;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.obnezo.common.tracking.Tracker;

import java.util.concurrent.Callable;

/**
 * SessionTokenMapper's Firebase step: signs in with the session's custom token (blocking, on the
 * scheduler the Single is given) and returns the signed-in user's phone number. An empty token, a
 * failed sign-in or a user without a number fails with "failed", as FirebaseTokenSignIn does.
 */
public final class FirebaseTokenCallable implements Callable<String> {
    public final AuthSessionManager manager;
    public final String token;

    public FirebaseTokenCallable(AuthSessionManager manager, String token) {
        this.manager = manager;
        this.token = token;
    }

    @Override
    public String call() throws Exception {
        if (TextUtils.isEmpty(token)) {
            manager.tracker.logEventWithAttribute("Debug", "info", "ath_firb_empty", Tracker.TrackingType.OTHER);
            throw new RuntimeException("failed");
        }
        Tasks.await(FirebaseAuth.getInstance().signInWithCustomToken(token));
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getPhoneNumber())) {
            throw new RuntimeException("failed");
        }
        return user.getPhoneNumber();
    }
}
