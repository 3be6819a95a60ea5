/*
 * One adapter object serves three callback interfaces, forwarding each call to a static helper
 * together with the stored target. invoke passes target to DefaultAnalyticsCollector.h as an
 * EventTime. onMessage chooses a host API by variant. reply passes target to ViewFlutterApi.a.
 * Each method casts target to a different type, so a caller must only use an instance through the
 * interface that matches its target, or a ClassCastException follows.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.inapppurchase.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class PigeonCallAdapter implements
        ListenerSet.Event,
        BasicMessageChannel.MessageHandler,
        BasicMessageChannel.Reply {

    public final int variant;
    public final Object target;

    public PigeonCallAdapter(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public void invoke(Object listener) {
        DefaultAnalyticsCollector.h((AnalyticsListener.EventTime) target, (AnalyticsListener) listener);
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Only onMessage reads variant: 1 goes to the auth user API, and any other value goes to
        // the in-app purchase API.
        switch (variant) {
            case 1:
                GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi.n(
                        (GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi) target, message, reply);
                break;
            default:
                Messages.InAppPurchaseApi.i((Messages.InAppPurchaseApi) target, message, reply);
                break;
        }
    }

    @Override
    public void reply(Object reply) {
        GeneratedAndroidWebView.ViewFlutterApi.a(
                (GeneratedAndroidWebView.ViewFlutterApi.Reply) target, reply);
    }
}
