/*
 * Runnable that dispatches on kind to one of two deferred jobs, reading its three Object fields
 * differently for each kind. Kind 0 settles an output future from a finished input future through
 * an async transform. It must run only after the input completes, because Futures.getDone throws
 * IllegalStateException on an unfinished future. Any other kind passes a plugin, an argument map
 * and a TaskCompletionSource to the static FirebaseInstallationsPlugin.c.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import io.flutter.plugins.firebase.installations.firebase_app_installations.FirebaseInstallationsPlugin;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final public class InstallationsTask implements java.lang.Runnable {
    public final int kind;
    public final Object future;
    public final Object target;
    public final Object completer;

    /**
     * Parameter order is future, target, completer, then kind; each must match the casts in run
     * for the chosen kind.
     */
    public InstallationsTask(Object future, Object target, Object completer, int kind) {
        this.kind = kind;
        this.future = future;
        this.target = target;
        this.completer = completer;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                transformFutureAsync((ListenableFuture) this.future, (SettableFuture) this.target, (AsyncFunction) this.completer);
                return;
            default:
                FirebaseInstallationsPlugin.c((FirebaseInstallationsPlugin) this.future, (Map) this.target,
                        (TaskCompletionSource) this.completer);
                return;
        }
    }

    /**
     * Util.a: the listener of ExoPlayer's Util.transformFutureAsync on the input future. Once input
     * is done, output gets the transform's future, or input's cancellation or failure.
     */
    private static void transformFutureAsync(ListenableFuture input, SettableFuture output, AsyncFunction transform) {
        Object result;
        try {
            result = Futures.getDone(input);
        } catch (CancellationException e) {
            output.cancel(false);
            return;
        } catch (ExecutionException e) {
            // Unwraps the failure so the output sees the input's own exception, falling back to
            // the wrapper when no cause is set.
            Throwable cause = e.getCause();
            output.setException(cause == null ? e : cause);
            return;
        } catch (RuntimeException | Error e) {
            output.setException(e);
            return;
        }
        // A transform that throws, or a null future that setFuture rejects, fails the output
        // instead of escaping run.
        try {
            output.setFuture(transform.apply(result));
        } catch (Throwable e) {
            output.setException(e);
        }
    }
}
