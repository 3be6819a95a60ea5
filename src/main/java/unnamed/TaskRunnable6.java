package unnamed;

import android.os.HandlerThread;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

/**
 * Kind 0 quits a HandlerThread; any other kind hands a task source to the Crashlytics plugin.
 */
public final class TaskRunnable6 implements Runnable {
    /**
     * Selects the branch in run and so decides which type target must have.
     */
    public final int kind;
    public final Object target;

    public TaskRunnable6(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A target of the wrong type for its kind fails with ClassCastException when run.
        switch (this.kind) {
            case 0:
                ((HandlerThread) this.target).quit();
                return;
            default:
                FlutterFirebaseCrashlyticsPlugin.m((TaskCompletionSource) this.target);
                return;
        }
    }
}
