/*
 * Packs one of four static calls with its two arguments into a Runnable; actionId selects which
 * call run makes.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.List;

/**
 * Runs one of several deferred calls, chosen by {@code actionId}.
 */
public final class TaskRunnable5 implements Runnable {
    public final int actionId;
    public final Object target;
    public final Object argument;

    public TaskRunnable5(Object obj, Object obj2, int i) {
        this.actionId = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        // Target and argument are cast to the types each call expects, so a mismatched pair throws
        // ClassCastException when run; any actionId other than 0, 1 or 2 takes the Flutter
        // analytics call.
        switch (this.actionId) {
            case 0:
                com.applovin.impl.fm.e((com.applovin.impl.fm) this.target, (com.applovin.impl.re) this.argument);
                return;
            case 1:
                com.applovin.impl.l4.b((com.applovin.impl.l4) this.target, (Activity) this.argument);
                return;
            case 2:
                com.applovin.impl.sdk.w.d((com.applovin.impl.sdk.w) this.target, (List) this.argument);
                return;
            default:
                FlutterFirebaseAnalyticsPlugin.f((FlutterFirebaseAnalyticsPlugin) this.target, (TaskCompletionSource) this.argument);
                return;
        }
    }
}
