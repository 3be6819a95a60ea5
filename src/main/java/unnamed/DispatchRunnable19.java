/*
 * Runnable that defers one of four static calls, chosen by kind, and passes the stored target cast
 * to that call's parameter type. Kinds 0, 1 and 2 select fixed calls, and any other value falls
 * through to the webview InstanceManager call.
 */
package unnamed;

import com.applovin.impl.vg;
import com.zoho.salesiqembed.android.tracking.UTSUtil;

public final class DispatchRunnable19 implements Runnable {
    public final int kind;
    public final java.lang.Object target;

    /**
     * The target must match the type that the chosen kind casts to, or run throws
     * ClassCastException.
     */
    public DispatchRunnable19(java.lang.Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                com.applovin.impl.sdk.g.i((com.applovin.impl.sdk.g) this.target);
                return;
            case 1:
                vg.i((vg) this.target);
                return;
            case 2:
                UTSUtil.a((android.app.Activity) this.target);
                return;
            default:
                io.flutter.plugins.webviewflutter.InstanceManager.a((io.flutter.plugins.webviewflutter.InstanceManager) this.target);
                return;
        }
    }
}
