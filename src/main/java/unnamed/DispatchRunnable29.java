/*
 * Runs one of two fixed static calls on its two stored objects, chosen by the type code: 0 passes
 * a CrashlyticsCore and a Map, any other value passes a VideoFileRenderer and a CountDownLatch.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.webrtc.VideoFileRenderer;

public final class DispatchRunnable29 implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * Both objects must have the classes that the type expects, or run throws ClassCastException.
     */
    public DispatchRunnable29(Object obj, Object obj2, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CrashlyticsCore.i((CrashlyticsCore) this.first, (Map) this.second);
                return;
            default:
                VideoFileRenderer.c((VideoFileRenderer) this.first, (CountDownLatch) this.second);
                return;
        }
    }
}
