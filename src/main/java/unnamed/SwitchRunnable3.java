/*
 * Runnable that dispatches on kind to one of four static calls, each taking the stored object cast
 * to that call's type.
 */
package unnamed;

import com.applovin.impl.vg;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.exoplayer2.source.dash.DashMediaSource;

public final class SwitchRunnable3 implements Runnable {
    public final int kind;
    public final Object view;

    /**
     * type selects the branch; the object must match it, or run throws ClassCastException.
     */
    public SwitchRunnable3(Object robustConversionCe, int type) {
        this.kind = type;
        this.view = robustConversionCe;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.applovin.impl.e0.r((com.applovin.impl.e0) this.view);
                return;
            case 1:
                vg.k((vg) this.view);
                return;
            case 2:
                WorkInitializer.b((WorkInitializer) this.view);
                return;
            // Any kind other than 0, 1 or 2 takes this branch.
            default:
                DashMediaSource.a((DashMediaSource) this.view);
                return;
        }
    }
}
