/*
 * One object fills two callback roles. As an RxJava Action, run clears the analytics user id on a
 * FirebaseTracker target. As a Flutter message handler, onMessage passes the message and reply to
 * a static dispatcher chosen by handlerId. The target must match the role in use, because each
 * path casts it.
 */
package unnamed;

import com.obnezo.common.tracking.FirebaseTracker;

import io.flutter.plugin.common.BasicMessageChannel;
import io.reactivex.functions.Action;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class PigeonMessageHandler implements Action, BasicMessageChannel.MessageHandler {
    public final int handlerId;
    public final Object target;

    public PigeonMessageHandler(Object target, int handlerId) {
        this.handlerId = handlerId;
        this.target = target;
    }

    /**
     * Clears the analytics user id; target must be a FirebaseTracker.
     */
    @Override
    public void run() {
        ((FirebaseTracker) this.target).analytics.setUserId(null);
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Id 1 goes to the Firebase Auth host API. Every other id goes to the WebView cookie
        // manager host API.
        switch (this.handlerId) {
            case 1:
                GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.o((GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi) this.target, message, reply);
                return;
            default:
                GeneratedAndroidWebView.CookieManagerHostApi.e((GeneratedAndroidWebView.CookieManagerHostApi) this.target, message, reply);
                return;
        }
    }
}
