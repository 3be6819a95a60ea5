/*
 * Runs one of three actions on a stored target, chosen by kind: 0 calls com.applovin.impl.tg.b, 1
 * clears every RoomDatabase table, and any other value calls FlutterFirebasePluginRegistry.b.
 */
package unnamed;

import androidx.room.RoomDatabase;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;

public final class DispatchRunnable3 implements Runnable {

    public final Object target;
    public final int kind;

    public DispatchRunnable3(Object target, int kind) {

        this.kind = kind;
        this.target = target;

    }

    @Override
    public void run() {

        // The target is cast to the type its kind expects, so a mismatched pair fails with
        // ClassCastException only when run.
        switch (kind) {

            case 0: com.applovin.impl.tg.b((com.applovin.impl.tg) target); break;

            case 1: ((RoomDatabase) target).clearAllTables(); break;

            default: FlutterFirebasePluginRegistry.b((TaskCompletionSource) target);

        }

    }

}
