package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.Map;

/**
 * Goes to Flutter analytics with a map and a completion source. Mismatched argument types throw
 * ClassCastException only when run. (A Crashlytics lambda that the shrinker had merged in here as
 * kind 0 stays with the served library.)
 */
public final class LogRunnable implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object owner;
    public final /* synthetic */ Object firstArg;
    public final /* synthetic */ Object secondArg;

    @Override
    public final void run() {
        FlutterFirebaseAnalyticsPlugin.a((FlutterFirebaseAnalyticsPlugin) this.owner, (Map) this.firstArg, (TaskCompletionSource) this.secondArg);
    }

    /**
     * The order is owner, then the two arguments, then kind.
     */
    public LogRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.owner = obj;
        this.firstArg = obj2;
        this.secondArg = obj3;
    }
}
