/*
 * Runnable that picks one of two static calls by mode and passes the stored target cast to the
 * matching type: mode 0 calls ComputableLiveData.a, every other mode calls AudioSwitchManager.f.
 */
package unnamed;

import androidx.lifecycle.ComputableLiveData;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;

public final class ComputeOrSwitchTask implements Runnable {
    public final int mode;
    public final Object target;

    public ComputeOrSwitchTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ComputableLiveData.a((ComputableLiveData) this.target);
                break;
            // Any mode other than 0 ends up here, so a target that is not an AudioSwitchManager
            // makes the cast throw ClassCastException.
            default:
                AudioSwitchManager.f((AudioSwitchManager) this.target);
                break;
        }
    }
}
