/*
 * Defers one of two static calls behind the Runnable interface, keeping both arguments untyped
 * until run time.
 */
package unnamed;

import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener;
import com.google.android.exoplayer2.util.Util;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

// Runs one of two callbacks, chosen by kind, with the two stored arguments.
public final class DispatchRunnable7 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable7(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Kind 0 expects a native ad load listener and its error; any other kind expects a
        // settable future and the future it is given, so the arguments must match the kind or the
        // casts throw.
        switch (this.kind) {
            case 0:
                com.applovin.impl.ic.Q((AppLovinNativeAdLoadListener) this.first, (AppLovinError) this.second);
                return;
            default:
                Util.c((SettableFuture) this.first, (ListenableFuture) this.second);
                return;
        }
    }
}
