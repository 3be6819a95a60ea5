/*
 * Runnable that dispatches on type: 0 forwards a VideoSize to a video renderer event dispatcher,
 * and any other value passes a WebView to a static helper that takes the target.
 */
package unnamed;

import android.webkit.WebView;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class DispatchRunnable15 implements Runnable {
    public final int type;
    public final Object target;
    public final Object outputBufferInfo;

    public DispatchRunnable15(Object obj, Object outputBufferInfo, int i) {
        this.type = i;
        this.target = obj;
        this.outputBufferInfo = outputBufferInfo;
    }

    @Override
    public final void run() {
        // The caller must pair type with field values of the matching classes, or the casts throw
        // ClassCastException when run.
        switch (this.type) {
            case 0:
                VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) this.target, (VideoSize) this.outputBufferInfo);
                return;
            default:
                com.applovin.impl.bs.d((com.applovin.impl.bs) this.target, (WebView) this.outputBufferInfo);
                return;
        }
    }
}
