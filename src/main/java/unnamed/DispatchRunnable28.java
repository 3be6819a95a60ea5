/*
 * One Runnable class carries a target and three arguments, and kind picks which static call
 * receives them. Kind 0 forwards them to EventDispatcher.b as a listener, media period id and load
 * data. Any other kind forwards them to g.q as a ViewGroup, Lifecycle and Activity.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class DispatchRunnable28 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    @Override
    public final void run() {
        // The casts depend on the chosen kind, so arguments of other types throw
        // ClassCastException when run.
        switch (this.kind) {
            case 0:
                MediaSourceEventListener.EventDispatcher.b((MediaSourceEventListener.EventDispatcher) this.target, (MediaSourceEventListener) this.arg1, (MediaSource.MediaPeriodId) this.arg2, (MediaLoadData) this.arg3);
                return;
            default:
                com.applovin.impl.mediation.g.q((com.applovin.impl.mediation.g) this.target, (ViewGroup) this.arg1, (Lifecycle) this.arg2, (Activity) this.arg3);
                return;
        }
    }

    /**
     * kind is the last constructor argument; it is stored so that run can pick the branch later.
     */
    public DispatchRunnable28(Object target, Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
}
