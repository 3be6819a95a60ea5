/*
 * Runnable that holds a target and two arguments and, when run, calls one of two static methods
 * chosen by kind. Kind 0 calls com.applovin.impl.r4.c with an Activity; any other kind calls
 * FlutterFirebaseAnalyticsPlugin.g with a map and a TaskCompletionSource.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

public final class TypedCallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    public TypedCallbackRunnable(Object target, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        // The casts happen only when the task runs, so arguments of the wrong type for their kind
        // fail at that point rather than at construction.
        switch (this.kind) {
            case 0:
                com.applovin.impl.r4.c((com.applovin.impl.r4) this.target, (com.applovin.impl.n4) this.firstArg, (Activity) this.secondArg);
                return;
            default:
                FlutterFirebaseAnalyticsPlugin.g((FlutterFirebaseAnalyticsPlugin) this.target, (Map) this.firstArg, (TaskCompletionSource) this.secondArg);
        }
    }
}
