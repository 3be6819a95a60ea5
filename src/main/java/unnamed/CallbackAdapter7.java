/*
 * Adapts one target object to three callback interfaces, each forwarding to a static helper on the
 * target's type. For message-channel callbacks, kind picks the handler: 2 routes to the
 * shared-preferences API and any other value to the web-view host API. apply and invoke ignore
 * kind, so the target must match the type the called interface expects, or the cast throws
 * ClassCastException.
 */
package unnamed;

import androidx.arch.core.util.Function;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class CallbackAdapter7 implements ListenerSet.Event, Function, BasicMessageChannel.MessageHandler {
    public final int kind;
    public final Object target;

    /**
     * kind affects only onMessage; target is cast according to whichever interface method is
     * invoked.
     */
    public CallbackAdapter7(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Only kind 2 is singled out; every other value, including 0 and 1, takes the web-view
        // branch.
        switch (this.kind) {
            case 2:
                SharedPreferencesAsyncApi.Companion.b((SharedPreferencesAsyncApi) this.target, obj, reply);
                return;
            default:
                GeneratedAndroidWebView.WebViewHostApi.c((GeneratedAndroidWebView.WebViewHostApi) this.target, obj, reply);
                return;
        }
    }

    @Override // androidx.arch.core.util.Function
    public Object apply(Object obj) {
        return com.applovin.impl.sdk.ad.b.R((com.applovin.impl.sdk.ad.b) this.target, (com.applovin.impl.wl) obj);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        SimpleBasePlayer.w((SimpleBasePlayer.State) this.target, (Player.Listener) obj);
    }
}
