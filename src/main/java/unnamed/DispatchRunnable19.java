package unnamed;

import com.zoho.salesiqembed.android.tracking.UTSUtil;

/**
 * One Runnable for several callbacks, chosen by kind. The target must have the type its kind casts
 * to, or run throws ClassCastException.
 * (Two AppLovin SDK lambdas and a SalesIQ tracking lambda that the shrinker had merged in here as
 * kinds 0 to 2 stay with their SDKs.)
 */
public final class DispatchRunnable19 implements Runnable {
    public final int kind;
    public final java.lang.Object target;

    public DispatchRunnable19(java.lang.Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Every kind lands here.
            default:
                io.flutter.plugins.webviewflutter.InstanceManager.a((io.flutter.plugins.webviewflutter.InstanceManager) this.target);
                return;
        }
    }
}
