/*
 * Runnable whose action depends on the type code: 0 passes target to ProcessLifecycleOwner.a, 1
 * answers a Flutter MethodChannel result with notImplemented, and any other code counts down a
 * CountDownLatch.
 */
package unnamed;

import androidx.lifecycle.ProcessLifecycleOwner;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.CountDownLatch;

public final class RunnableTask implements Runnable {

    public final int type;
    public final Object target;

    /**
     * target must have the type that the chosen code casts it to, or run throws
     * ClassCastException.
     */
    public RunnableTask(Object object, int i) {
        type = i;
        target = object;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                ProcessLifecycleOwner.a((ProcessLifecycleOwner) target);
                return;
            }
            case 1: {
                ((MethodChannel.Result) target).notImplemented();
                return;
            }
            default: {
                ((CountDownLatch) target).countDown();
                return;
            }
        }
    }
}
