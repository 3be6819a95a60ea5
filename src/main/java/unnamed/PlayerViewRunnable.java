/*
 * Runnable that calls a fixed static method on its target, chosen by kind: 0 for a
 * PlayerControlView target, any other value for a RenderSynchronizer target.
 */
package unnamed;

import com.google.android.exoplayer2.ui.PlayerControlView;

import org.webrtc.RenderSynchronizer;

public final class PlayerViewRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PlayerViewRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The target's type must match the kind, or the cast throws when run.
        if (this.kind != 0) {
            RenderSynchronizer.a((RenderSynchronizer) this.target);
        } else {
            PlayerControlView.a((PlayerControlView) this.target);
        }
    }
}
