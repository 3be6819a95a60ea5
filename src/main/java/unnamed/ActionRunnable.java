/*
 * Runs one of three static calls on the stored target, chosen by kind; the target must have the
 * type that kind's cast expects.
 */
package unnamed;

import org.webrtc.EglRenderer;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                com.applovin.impl.es.g((com.applovin.impl.sdk.k) this.target);
                return;
            case 1:
                com.applovin.impl.sdk.k.o((com.applovin.impl.sdk.k) this.target);
                return;
            // Every kind other than 0 and 1 lands here, so the target must then be an EglRenderer
            // or the cast throws ClassCastException.
            default:
                EglRenderer.b((EglRenderer) this.target);
                return;
        }
    }
}
