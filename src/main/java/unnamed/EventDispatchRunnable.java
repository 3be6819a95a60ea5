/*
 * Runnable that carries a target, payload and extra plus a kind selector, so one class can post
 * either of two deferred calls. Kind 0 passes the three values, cast to com.applovin.impl.d7.a,
 * com.applovin.impl.d7 and Exception, to the static c method. Any other kind forwards a Format and
 * DecoderReuseEvaluation to ExoPlayer's video event dispatcher.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class EventDispatchRunnable implements Runnable {
    public final  Object target;
    public final  Object payload;
    public final  Object extra;
    /**
     * Only 0 is told apart in run; every other value takes the video dispatcher branch.
     */
    public final  int kind;

    public EventDispatchRunnable(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The casts throw ClassCastException if the fields do not match the kind, so
                // callers must pair them.
                com.applovin.impl.d7.a.c((com.applovin.impl.d7.a)this.target, (com.applovin.impl.d7)this.payload, (Exception)this.extra);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.i((VideoRendererEventListener.EventDispatcher)this.target,
                        (Format)this.payload, (DecoderReuseEvaluation)this.extra);
                return;
        }
    }
}
