/*
 * Runs one of six unrelated callbacks on the target object passed in, picked by type.
 */
package unnamed;

import androidx.media3.exoplayer.hls.HlsSampleStreamWrapper;
import androidx.room.AutoCloser;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.CountDownLatch;

import org.webrtc.VideoFrame;

public final class DispatchRunnable20 implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable20(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // type 0 calls onPrepared, 1 calls AutoCloser.b, 2 counts down the latch, 3 calls
        // FirebaseMessaging.j, and 4 calls onDeferredTask(true) on the task's outer instance. Any
        // other value releases an I420Buffer. target must be of the matching class, or the cast
        // throws ClassCastException when run.
        int i = this.type;
        if (i == 0) {
            ((HlsSampleStreamWrapper.Callback) this.target).onPrepared();
        } else if (i != 1) {
            if (i == 2) {
                ((CountDownLatch) this.target).countDown();
            } else if (i != 3) {
                if (i == 4) {
                    ((DeferredTaskOwner.DeferredTask) this.target).this$0.onDeferredTask(true);
                    return;
                }
                ((VideoFrame.I420Buffer) this.target).release();
            } else {
                FirebaseMessaging.j((FirebaseMessaging) this.target);
            }
        } else {
            AutoCloser.b((AutoCloser) this.target);
        }
    }
}
