package unnamed;

import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import io.flutter.plugins.firebase.installations.firebase_app_installations.FirebaseInstallationsPlugin;

import java.util.Map;

/**
 * Three untyped slots: the plugin, a Map and a TaskCompletionSource. A mismatch throws
 * ClassCastException when run. (A Guava future-transform lambda that the shrinker had merged in here
 * as kind 0 stays with the served library.)
 */
final public class InstallationsTask implements java.lang.Runnable {
    public final int kind;
    public final Object future;
    public final Object target;
    public final Object completer;

    public InstallationsTask(Object future, Object target, Object completer, int kind) {
        this.kind = kind;
        this.future = future;
        this.target = target;
        this.completer = completer;
    }

    @Override
    public final void run() {
        FirebaseInstallationsPlugin.c((FirebaseInstallationsPlugin) this.future, (Map) this.target,
                (TaskCompletionSource) this.completer);
    }
}
