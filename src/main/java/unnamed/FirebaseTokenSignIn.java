/*
 * Holds two untyped values and uses them according to which interface is called. As a
 * single-source subscribe handler, it signs in to Firebase with a custom token and reports through
 * the emitter. As the other callback, it passes both values and its argument to w0.F. The fields
 * must have the types the called method casts them to: an AuthSessionManager and a token string
 * for subscribe.
 */
package unnamed;

import android.text.TextUtils;

import com.applovin.impl.w0;
import com.applovin.impl.xd;
import com.google.firebase.auth.FirebaseAuth;
import com.obnezo.common.tracking.Tracker;

import java.util.HashMap;
import java.util.Objects;

public final class FirebaseTokenSignIn implements com.applovin.impl.jc.a, SingleSubscribeHandler {

    public final Object owner;

    public final Object argument;

    public FirebaseTokenSignIn(Object obj, Object obj2) {
        this.owner = obj;
        this.argument = obj2;
    }

    @Override
    public void subscribe(SingleResultEmitter emitter) {
        AuthSessionManager authSessionManager = (AuthSessionManager) this.owner;
        String str = (String) this.argument;
        Objects.requireNonNull(authSessionManager);
        // An empty or null token skips sign-in and logs a debug event. A thrown exception logs its
        // class and message. Both paths then fall through to emit a generic "failed" error.
        if (!TextUtils.isEmpty(str)) {
            try {
                // On this path the result is delivered later by the completion listener holding
                // the emitter, so returning here skips the error below.
                FirebaseAuth.getInstance().signInWithCustomToken(str).addOnCompleteListener(new FirebaseAuthCompleteListener(authSessionManager, emitter));
                return;
            } catch (Exception e) {
                HashMap hm = LowMoneyReasonMapper.singletonMap("info", "ath_firb_exc");
                hm.put("exception", e.getClass().getName());
                hm.put("message", e.getMessage());
                authSessionManager.tracker.logEventWithProperties("Debug", hm, Tracker.TrackingType.OTHER);
            }
        } else {
            authSessionManager.tracker.logEventWithAttribute("Debug", "info", "ath_firb_empty", Tracker.TrackingType.OTHER);
        }
        emitter.onError(new RuntimeException("failed"));
    }

    @Override // com.applovin.impl.jc.a
    public void a(Object obj) {
        w0.F((com.applovin.impl.x0.a) this.owner, (xd) this.argument, (com.applovin.impl.x0) obj);
    }
}
