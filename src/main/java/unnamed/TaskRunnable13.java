/*
 * Wraps one of five fixed calls in a Runnable picked by kind. Target and argument are held as
 * Object so that one class can serve several call sites with different types.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.concurrent.CountDownLatch;

public final class TaskRunnable13 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable13(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 pick their own branches, and any other value runs the default, where target
        // must be an Intent and argument a CountDownLatch. Mismatched types throw
        // ClassCastException only when run executes.
        switch (this.kind) {
            case 0:
                com.applovin.impl.d7.a.a((com.applovin.impl.d7.a) this.target, (com.applovin.impl.d7) this.argument);
                return;
            case 1:
                com.applovin.impl.ic.t((AppLovinAdDisplayListener) this.target, (AppLovinAd) this.argument);
                return;
            case 2:
                com.applovin.impl.mediation.g.a((com.applovin.impl.mediation.g) this.target, (Activity) this.argument);
                return;
            case 3:
                // Kind 3 hands the JsonBackedData straight to the callback's delegate consumer.
                InstallAttributionCallback callback = (InstallAttributionCallback) this.target;
                JsonBackedData data = (JsonBackedData) this.argument;
                callback.delegate.accept(data);
                return;
            default:
                FlutterFirebaseMessagingBackgroundService.a((Intent) this.target, (CountDownLatch) this.argument);
                return;
        }
    }
}
