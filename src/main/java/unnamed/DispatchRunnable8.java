/*
 * Runs one of five deferred calls chosen by type, casting first and second to that target's
 * parameter types only when run. Types 0 to 3 each name a fixed target, and any other value runs
 * the last one. Type 3 hands second as the success value to the result held by a
 * MethodResults.MainThreadResult.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin;

public final class DispatchRunnable8 implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public DispatchRunnable8(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // A mismatched pair for the given type fails with ClassCastException at run time, not when
        // the runnable is built.
        switch (type) {
            case 0:
                com.applovin.impl.gr.a.f((com.applovin.impl.gr.a) this.first, (com.applovin.impl.r5) this.second);
                break;
            case 1:
                com.applovin.impl.u1.a.e((com.applovin.impl.u1.a) this.first, (String) this.second);
                break;
            case 2:
                CrashlyticsCore.j((CrashlyticsCore) this.first, (SettingsProvider) this.second);
                return;
            case 3:
                MethodResults.MainThreadResult wrapper = (MethodResults.MainThreadResult) this.first;
                Object value = this.second;
                wrapper.result.success(value);
                return;
            default:
                FlutterFirebaseAuthPlugin.k((FirebaseApp) this.first, (TaskCompletionSource) this.second);
                return;
        }
    }
}
