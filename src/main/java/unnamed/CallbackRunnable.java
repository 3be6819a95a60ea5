/*
 * Bundles a target, an argument and a selector so that one Runnable class can later call any of
 * six static library callbacks. run switches on kind and casts first and second to the types that
 * branch expects. A mismatched pair therefore fails only when the runnable executes, not when it
 * is built.
 */
package unnamed;

import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.ads.ServerSideAdInsertionMediaSource;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.FirebaseApp;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;
import io.flutter.plugins.webviewflutter.JavaScriptChannel;

public final class CallbackRunnable implements Runnable {
    /**
     * Values 0 to 4 each pick a fixed branch, and every other value, negative ones included, takes
     * the JavaScriptChannel branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Arguments come as target, argument, then selector, unlike the field order.
     */
    public CallbackRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.applovin.impl.dn.i((com.applovin.impl.dn) first, (MaxError) second);
                break;
            case 1:
                com.applovin.impl.ic.C((AppLovinAdClickListener) first, (AppLovinAd) second);
                break;
            case 2:
                AudioRendererEventListener.EventDispatcher.d((AudioRendererEventListener.EventDispatcher) first,
                        (Exception) second);
                break;
            case 3:
                ServerSideAdInsertionMediaSource.a((ServerSideAdInsertionMediaSource) first, (ImmutableMap) second);
                break;
            case 4:
                FlutterFirebaseMessagingPlugin.h((FirebaseApp) first, (TaskCompletionSource) second);
                break;
            default:
                JavaScriptChannel.b((JavaScriptChannel) first, (String) second);
                break;
        }
    }
}
