/*
 * Runs one of two fixed static calls on a stored target, chosen by an integer kind.
 */
package unnamed;

import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void run() {
        // Kind 0 needs a DefaultAnalyticsCollector target and any other kind needs the library's
        // iq.b type. A mismatched target throws ClassCastException when run() is called.
        switch(kind) {
            case 0:
                DefaultAnalyticsCollector.o((DefaultAnalyticsCollector) target);
                break;
            default:
                com.applovin.impl.iq.e((com.applovin.impl.iq.b) target);
                break;
        }

    }
}
