package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

/**
 * Two-argument dispatch runnable that runs the analytics plugin call. (An AppLovin SDK lambda that
 * the shrinker had merged in here as kind 0 stays with the served library.)
 */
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
        // The arguments are cast here, not at construction, so type mismatches surface only when
        // the runnable executes.
        FlutterFirebaseAnalyticsPlugin.g((FlutterFirebaseAnalyticsPlugin) this.target, (Map) this.firstArg, (TaskCompletionSource) this.secondArg);
    }
}
