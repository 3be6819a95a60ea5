package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.List;

/**
 * Runs one of several deferred calls, chosen by {@code actionId}.
 * (Three AppLovin SDK lambdas that the shrinker had merged in here as actions 0 to 2 stay with the
 * served library.)
 */
public final class TaskRunnable5 implements Runnable {
    public final int actionId;
    public final Object target;
    public final Object argument;

    /**
     * Argument order is target, argument, then action id.
     */
    public TaskRunnable5(Object obj, Object obj2, int i) {
        this.actionId = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        // Every actionId takes the default branch. Target and argument must match their casts,
        // or run() throws ClassCastException.
        switch (this.actionId) {
            default:
                FlutterFirebaseAnalyticsPlugin.f((FlutterFirebaseAnalyticsPlugin) this.target, (TaskCompletionSource) this.argument);
                return;
        }
    }
}
