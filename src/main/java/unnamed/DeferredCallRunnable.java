/*
 * A Runnable that defers one of three two-argument static calls, chosen by the id fixed at
 * construction. Ids 0 and 1 cast the target and argument and pass them to static methods in
 * AppLovin's impl package. Any other id passes a Map and a TaskCompletionSource to a static method
 * of FlutterFirebaseCrashlyticsPlugin. The casts are checked only when run executes, so an id
 * paired with the wrong objects fails with ClassCastException at that point.
 */
package unnamed;

import android.content.ComponentName;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import java.util.Map;

public final class DeferredCallRunnable implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object target;
    public final /* synthetic */ Object argument;

    public /* synthetic */ DeferredCallRunnable(Object obj, Object obj2, int i) {
        this.$r8$classId = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                com.applovin.impl.h5.a((com.applovin.impl.h5) this.target, (ComponentName) this.argument);
                return;
            case 1:
                com.applovin.impl.u1.a.h((com.applovin.impl.u1.a) this.target, (Exception) this.argument);
                return;
            default:
                FlutterFirebaseCrashlyticsPlugin.d((Map) this.target, (TaskCompletionSource) this.argument);
                return;
        }
    }
}
