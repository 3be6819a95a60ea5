/*
 * Defers one of three actions, chosen by the kind fixed at construction; each action passes the
 * stored target to a static helper that takes it as its argument.
 */
package unnamed;

import androidx.lifecycle.ComputableLiveData;

import com.cloudwebrtc.webrtc.record.FrameCapturer;

public final class TaskRunnable10 implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable10(Object obj, int i) {
        this.target = obj;
        this.kind = i;
    }

    @Override
    public final void run() {
        // Any kind other than 0 or 1 takes the default branch, so the target must then be a
        // FrameCapturer, or the cast fails.
        switch (this.kind) {
            case 0:
                ComputableLiveData.b((ComputableLiveData) this.target);
                return;
            case 1:
                com.applovin.impl.sdk.r.c((com.applovin.impl.sdk.k) this.target);
                return;
            default:
                FrameCapturer.a((FrameCapturer) this.target);
                return;
        }
    }
}
