/*
 * A Runnable that defers one of two static calls, chosen by kind. Kind 0 passes the target with an
 * Activity argument. Any other kind passes the target with a TaskCompletionSource argument to the
 * messaging plugin's static method. The target and argument must match the casts for their kind.
 */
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
        switch (this.kind) {
            case 0: {
                com.applovin.impl.sdk.j.d((com.applovin.impl.sdk.j) this.target, (Activity) this.argument);
                return;
            }
            default: {
                FlutterFirebaseMessagingPlugin.l((FlutterFirebaseMessagingPlugin) this.target,
                        (TaskCompletionSource) this.argument);
                return;
            }

        }


    }
}
