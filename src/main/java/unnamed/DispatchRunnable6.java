/*
 * Runnable that, when run, passes target to one of two static methods named a: id 0 casts it to
 * RoomTrackingLiveData, and any other id casts it to SurfaceTextureHelper.
 */
package unnamed;

import androidx.room.RoomTrackingLiveData;

import org.webrtc.SurfaceTextureHelper;

public final class DispatchRunnable6 implements Runnable {
    public final int dispatchId;
    public final Object target;

    /**
     * A target whose type does not match the id fails with ClassCastException only when run, not
     * here.
     */
    public DispatchRunnable6(Object target, int i) {
        this.dispatchId = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.dispatchId) {
            case 0:
                RoomTrackingLiveData.a((RoomTrackingLiveData) this.target);
                return;
            default:
                SurfaceTextureHelper.a((SurfaceTextureHelper) this.target);
                return;
        }
    }
}
