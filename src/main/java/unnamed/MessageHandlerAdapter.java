/*
 * One adapter class serving four callback interfaces: each entry point casts target to the type it
 * needs and forwards to a static helper of that type. Only onMessage reads kind, so an instance
 * works only through the interface that matches the object it was built with. Any other use fails
 * with a ClassCastException.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.inapppurchase.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import kotlin.jvm.functions.Function1;

public final class MessageHandlerAdapter implements DoubleFunction, ListenerSet.Event, BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {
    public final int kind;
    public final Object target;

    public MessageHandlerAdapter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public double invoke(double d) {
        // On the DoubleFunction path, target must be a Kotlin Function1.
        return Rgb.i((Function1) this.target, d);
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Kind 2 goes to the Firebase auth TOTP host API. Every other kind value falls to the
        // in-app purchase branch.
        switch (this.kind) {
            case 2:
                GeneratedAndroidFirebaseAuth.MultiFactorTotpHostApi.c((GeneratedAndroidFirebaseAuth.MultiFactorTotpHostApi) this.target, obj, reply);
                return;
            default:
                Messages.InAppPurchaseApi.n((Messages.InAppPurchaseApi) this.target, obj, reply);
                return;
        }
    }

    @Override
    public void reply(Object obj) {
        // Here target must be a WebChromeClientFlutterApi.Reply.
        GeneratedAndroidWebView.WebChromeClientFlutterApi.h((GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply) this.target, obj);
    }

    @Override
    public void invoke(Object obj) {
        // Called once for each listener in the set, with target as the shared event time.
        DefaultAnalyticsCollector.G((AnalyticsListener.EventTime) this.target, (AnalyticsListener) obj);
    }
}
