/*
 * Runnable whose type code picks one action on the stored target: types 0 and 1 pass it to static
 * library methods, 2 signals a prepared HLS sample stream, and any other value answers a Flutter
 * method call with an empty map.
 */
package unnamed;

import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Random;

public final class DispatchRunnable14 implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable14(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    public final void run() {
        switch (this.type) {
            case 0:
                com.applovin.impl.e0.v((com.applovin.impl.e0) this.target);
                return;
            case 1:
                com.applovin.impl.sdk.k.h((com.applovin.impl.sdk.k) this.target);
                return;
            case 2:
                ((HlsSampleStreamWrapper.Callback) this.target).onPrepared();
                return;
            default:
                // Every type above 2 lands here, so the target must then be a MethodChannel.Result
                // or the cast throws ClassCastException.
                MethodChannel.Result result = (MethodChannel.Result) this.target;
                Random random = RandomSource.random;
                result.success(new HashMap());
                return;
        }
    }
}
