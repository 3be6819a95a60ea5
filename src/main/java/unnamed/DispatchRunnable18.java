/*
 * Runnable that holds a target and two arguments and, when run, passes them to one of two static
 * methods chosen by kind. Kind 0 hands a listener and an exception to the DRM event dispatcher's c
 * method; any other kind calls com.applovin.impl.ee.a.b with the other two objects.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import com.applovin.impl.wd;

public final class DispatchRunnable18 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    public DispatchRunnable18(Object target, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        // The casts happen only here, so arguments of the wrong type for their kind fail with
        // ClassCastException when the task runs, not when it is built.
        switch (this.kind) {
            case 0:
                DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher) this.target, (DrmSessionEventListener) this.firstArg, (Exception) this.secondArg);
                return;
            default:
                com.applovin.impl.ee.a.b((com.applovin.impl.ee.a) this.target, (com.applovin.impl.ee) this.firstArg, (wd) this.secondArg);
                return;
        }
    }
}
