/*
 * Runnable that defers one of two library callbacks, chosen by type. Type 0 calls the media-source
 * event dispatcher's static handler with a listener and media load data. Any other value calls a
 * mediation handler with its payload and an Activity. The three stored objects are cast only when
 * run, so they must match the type.
 */
package unnamed;

import android.app.Activity;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class DispatchRunnable25 implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;
    public final Object marker;

    public DispatchRunnable25(Object target, Object payload, Object marker, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.marker = marker;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                MediaSourceEventListener.EventDispatcher.e((MediaSourceEventListener.EventDispatcher) target,
                        (MediaSourceEventListener) payload, (MediaLoadData) marker);
                return;
            default:
                com.applovin.impl.mediation.g.n((com.applovin.impl.mediation.g) target, (com.applovin.impl.ie) payload,
                        (Activity) marker);
                return;
        }
    }
}
