/*
 * Holds three objects and makes one of two static calls with them when run. Kind 0 calls
 * CrashlyticsCore.e with the owner and two strings. Any other kind calls
 * FlutterFirebaseAnalyticsPlugin.a with the owner, a map and a TaskCompletionSource.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

public final class LogRunnable implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object owner;
    public final /* synthetic */ Object firstArg;
    public final /* synthetic */ Object secondArg;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CrashlyticsCore.e((CrashlyticsCore) this.owner, (String) this.firstArg, (String) this.secondArg);
                break;
            default:
                FlutterFirebaseAnalyticsPlugin.a((FlutterFirebaseAnalyticsPlugin) this.owner, (Map) this.firstArg, (TaskCompletionSource) this.secondArg);
                break;
        }
    }

    /**
     * Kind comes last here but is checked first in run, and the other three objects must match
     * that kind's casts.
     */
    public LogRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.owner = obj;
        this.firstArg = obj2;
        this.secondArg = obj3;
    }
}
