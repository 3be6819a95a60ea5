/*
 * Runnable that defers one static call, chosen by the opcode, passing the stored target and
 * argument cast to that call's types.
 */
package unnamed;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public final class RunnableDispatcher2 implements Runnable {
    public final int opcode;
    public final Object target;
    public final Object argument;

    public RunnableDispatcher2(final Object o, final Object o2, final int n) {
        this.opcode = n;
        this.target = o;
        this.argument = o2;
    }

    @Override
    public final void run() {
        // Opcode 0 passes decoder counters to a video renderer event dispatcher, and 1 and 2 call
        // two helpers with the same argument type. Any other value gives a Throwable to
        // CrashlyticsCore. A target or argument that does not fit its opcode fails with
        // ClassCastException at run time.
        switch (this.opcode) {
            case 0: {
                VideoRendererEventListener.EventDispatcher.i((VideoRendererEventListener.EventDispatcher)this.target,
                        (DecoderCounters)this.argument);
                break;
            }
            case 2: {
                com.applovin.impl.u1.a.j((com.applovin.impl.u1.a)this.target, (com.applovin.impl.r5)this.argument);
                break;
            }
            case 1: {
                com.applovin.impl.gr.a.h((com.applovin.impl.gr.a)this.target, (com.applovin.impl.r5)this.argument);
                break;
            }
            default: {
                CrashlyticsCore.c((CrashlyticsCore)this.target, (Throwable)this.argument);
                break;
            }
        }
    }
}
