package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

public final class DispatchRunnable24 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable24(Object target, Object argument, int kind) {
        this.kind     = kind;
        this.target   = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Expects a FlutterFirebaseMessagingPlugin and a TaskCompletionSource. Wrong types fail
        // only when run. (An AppLovin SDK lambda that the shrinker had merged in here as kind 0
        // stays with the served library.)
        FlutterFirebaseMessagingPlugin.l((FlutterFirebaseMessagingPlugin) this.target,
                (TaskCompletionSource) this.argument);
    }
}
