/*
 * Defers one call to a handler picked by an integer kind. When run, it passes the stored target
 * and argument to that handler, cast to the types the handler expects.
 */
package unnamed;

import android.adservices.topics.GetTopicsRequest;

import com.cloudwebrtc.webrtc.utils.AnyThreadResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;

public final class ResultDispatcher2 implements Runnable {
    /**
     * Values 0 to 3 pick a specific handler; every other value uses the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ResultDispatcher2(final Object target, final Object argument, final int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Calls the handler selected by kind with the target and argument
    @Override
    public final void run() {
        // The casts happen only here, so a target or argument of the wrong type fails with
        // ClassCastException when run, not when constructed.
        switch (this.kind) {
            case 0: com.applovin.impl.b2.a((com.applovin.impl.b2) this.target, (Runnable) this.argument);
                return;
            case 1: com.applovin.impl.sdk.w.c((com.applovin.impl.sdk.w) this.target, (GetTopicsRequest) this.argument);
                return;
            case 2: AnyThreadResult.a((AnyThreadResult) this.target, this.argument);
                return;
            case 3: FlutterFirebaseAnalyticsPlugin.h((FlutterFirebaseAnalyticsPlugin) this.target, (TaskCompletionSource) this.argument);
                return;
            // Reached for any kind other than 0 through 3, including negative values.
            default: FlutterFirebaseCorePlugin.c((FlutterFirebaseCorePlugin) this.target, (TaskCompletionSource) this.argument);
        }
    }
}
