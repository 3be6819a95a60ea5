/*
 * A Runnable that dispatches on type to one of seven calls on target, so one class can carry
 * several deferred tasks. Types 0 to 5 pass target to a static method. Any other value releases
 * target as an EglBase.EglConnection. The type given at construction must match target's class, or
 * the cast in run throws.
 */
package unnamed;

import android.content.Context;

import androidx.compose.material.ripple.RippleHostView;
import androidx.fragment.app.Fragment;

import org.webrtc.EglBase;

public final class SwitchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public SwitchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                RippleHostView.a((RippleHostView) this.target);
                return;
            case 1:
                Fragment.z((Fragment) this.target);
                return;
            case 2:
                com.applovin.exoplayer2.ui.b.b((com.applovin.exoplayer2.ui.b) this.target);
                return;
            case 3:
                com.applovin.impl.j5.c((Context) this.target);
                return;
            case 4:
                com.applovin.impl.nb.a((com.applovin.impl.nb) this.target);
                return;
            case 5:
                com.applovin.impl.sdk.n.i((com.applovin.impl.sdk.n) this.target);
                return;
            // Reached for every type outside 0 to 5, including negative values.
            default:
                ((EglBase.EglConnection) this.target).release();
                return;
        }
    }
}
