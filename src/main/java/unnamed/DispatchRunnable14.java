package unnamed;


import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Random;

/**
 * A single Runnable whose type selects the call run() makes on target. Target must match the cast
 * for that case, or run() throws ClassCastException.
 * (Two AppLovin SDK lambdas and an ExoPlayer HLS lambda that the shrinker had merged in here as
 * types 0 to 2 stay with the served libraries.)
 */
public final class DispatchRunnable14 implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable14(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    public final void run() {
        switch (this.type) {
            // Every type treats target as a Flutter result and answers success with an empty
            // map.
            default:
                MethodChannel.Result result = (MethodChannel.Result) this.target;
                Random random = RandomSource.random;
                result.success(new HashMap());
                return;
        }
    }
}
