package unnamed;

import androidx.room.RoomDatabase;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;

/**
 * The target type must match kind: 1 expects a RoomDatabase and anything else a
 * TaskCompletionSource. A mismatch throws ClassCastException. (An AppLovin SDK lambda that the
 * shrinker had merged in here as kind 0 stays with the served library.)
 */
public final class DispatchRunnable3 implements Runnable {

    public final Object target;
    public final int kind;

    public DispatchRunnable3(Object target, int kind) {

        this.kind = kind;
        this.target = target;

    }

    @Override
    public void run() {

        switch (kind) {


            // Room rejects clearAllTables on the main thread, so this runnable must run elsewhere
            // for kind 1.
            case 1: ((RoomDatabase) target).clearAllTables(); break;

            default: FlutterFirebasePluginRegistry.b((TaskCompletionSource) target);

        }

    }

}
