/*
 * Runs one of four actions on a stored target and argument, chosen by kind; both must have the
 * types that kind's casts expect. Kind 2 runs the argument Runnable and hands any Throwable to the
 * dispatcher's uncaught-exception handler, so a failing command does not escape run.
 */
package unnamed;

import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend;

import com.applovin.impl.z9;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.installations.firebase_app_installations.FirebaseInstallationsPlugin;

import java.util.Objects;

public final class DispatchRunnable4 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable4(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0, 1 and the default forward target and argument to a static method; only kind 2
        // has logic of its own.
        switch (this.kind) {
            case 0:
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) this.target, (WindowLayoutInfo) this.argument);
                return;
            case 1:
                z9.J((z9) this.target, (String) this.argument);
                return;
            case 2:
                TaskDispatcher dispatcher = (TaskDispatcher) this.target;
                Runnable command = (Runnable) this.argument;
                // Checked before the command runs, so a null dispatcher fails at once rather than
                // inside the catch block.
                Objects.requireNonNull(dispatcher);
                try {
                    command.run();
                    return;
                } catch (Throwable t) {
                    // Catches every Throwable, Errors included, and reports it with the current
                    // thread instead of rethrowing it.
                    dispatcher.dispatchUncaughtException(Thread.currentThread(), t);
                    return;
                }
            // Every kind other than 0, 1 and 2 lands here.
            default:
                FirebaseInstallationsPlugin.a((FirebaseInstallationsPlugin) this.target, (TaskCompletionSource) this.argument);
                return;
        }
    }
}
