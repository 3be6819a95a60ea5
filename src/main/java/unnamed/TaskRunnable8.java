/*
 * Runnable that makes one static call on its target, chosen by mode: 0 to InvalidationTracker.a, 1
 * to b.f, anything else to AudioSwitchManager.e. The target must match the cast for its mode.
 */
package unnamed;

import androidx.room.InvalidationTracker;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;

public final class TaskRunnable8 implements Runnable {
    public final int mode;
    public final Object target;

    public TaskRunnable8(Object target,int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                InvalidationTracker.a((InvalidationTracker) this.target);
                return;
            case 1:
                com.applovin.impl.sdk.network.b.f((com.applovin.impl.sdk.network.b) this.target);
                return;
            default:
                AudioSwitchManager.e((AudioSwitchManager) this.target);
                return;

        }
    }
}
