/*
 * Runnable that passes its single target to one of three static library helpers chosen by kind.
 * Kinds 0 and 1 pick the first two, and any other value casts target to Closeable for
 * ClosingFuture.
 */
package unnamed;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.common.util.concurrent.ClosingFuture;

import java.io.Closeable;

public final class ReleaseRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public ReleaseRunnable(Object objb, int i) {
        this.kind = i;
        this.target = objb;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.applovin.impl.sdk.b.a((com.applovin.impl.sdk.b) target);
                break;
            case 1:
                MaxAdPlacer.b((MaxAdPlacer) target);
                break;
            default:
                ClosingFuture.a((Closeable) target);
                break;
        }
    }
}
