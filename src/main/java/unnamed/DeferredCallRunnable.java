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
        // Every id passes the map and task completion source to the Crashlytics plugin helper. A
        // mismatched pair throws ClassCastException when run, not when built. (Two AppLovin SDK
        // lambdas that the shrinker had merged in here as ids 0 and 1 stay with the served
        // library.)
        switch (this.$r8$classId) {
            default:
                FlutterFirebaseCrashlyticsPlugin.d((Map) this.target, (TaskCompletionSource) this.argument);
                return;
        }
    }
}
