/*
 * Runnable that chooses its action from an integer kind: kind 0 passes the target to
 * RoomTrackingLiveData.b, and any other kind passes it to com.applovin.impl.gm.e.
 */
package unnamed;

import androidx.room.RoomTrackingLiveData;

public final class ActionRunnable3 implements Runnable {

    public final int kind;
    public final Object target;

    public ActionRunnable3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each branch casts the target, so the target must be of the type its kind expects, or run
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                RoomTrackingLiveData.b((RoomTrackingLiveData) this.target);
                break;
            default:
                com.applovin.impl.gm.e((com.applovin.impl.gm) this.target);
                break;
        }
    }
}
