/*
 * One object that acts as a listener-set event, a message-channel handler and a channel reply,
 * forwarding each call to a static helper with the stored target. Only onMessage looks at the
 * opcode; reply and invoke ignore it and cast the target to their own fixed types.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.inapppurchase.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class CallbackAdapter10 implements ListenerSet.Event, BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {
    public final int opcode;
    public final Object target;

    public CallbackAdapter10(final Object o, final int n) {
        this.opcode = n;
        this.target = o;
    }

    /**
     * The target must be of the type this method casts to, or the call throws ClassCastException;
     * the same holds for invoke and onMessage.
     */
    @Override
    public void reply(final Object o) {
        GeneratedAndroidWebView.WebChromeClientFlutterApi.k((GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply)this.target, o);
    }

    @Override
    public void invoke(final Object o) {
        DefaultAnalyticsCollector.r((AnalyticsListener.EventTime)this.target, (AnalyticsListener)o);
    }

    @Override
    public void onMessage(final Object o, final BasicMessageChannel.Reply reply) {
        // Opcode 1 treats the target as the multi-factor resolver host API; every other value, 0
        // included, sends the message to the in-app purchase API.
        switch (this.opcode) {
            case 1: {
                GeneratedAndroidFirebaseAuth.MultiFactoResolverHostApi.b((GeneratedAndroidFirebaseAuth.MultiFactoResolverHostApi)this.target, o, reply);
                break;
            }
            default: {
                Messages.InAppPurchaseApi.l((Messages.InAppPurchaseApi)this.target, o, reply);
                break;
            }
        }
    }
}
