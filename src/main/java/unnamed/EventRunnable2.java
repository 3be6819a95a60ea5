/*
 * Runnable that defers one of two static calls, chosen by i: 0 dispatches a media source load
 * event to a listener through MediaSourceEventListener.EventDispatcher, and any other value hands
 * its four fields to com.applovin.impl.mediation.g.m.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class EventRunnable2 implements Runnable {
    public final Object data;
    public final int i;
    public final Object info;
    public final Object listener;
    public final Object target;

    /**
     * The four Object fields are untyped. run() casts them to the types its chosen branch expects,
     * so a mismatch shows up as a ClassCastException only when the runnable executes.
     */
    public EventRunnable2(final Object target, final Object listener, final Object info, final Object data, final int i) {
        this.i = i;
        this.target = target;
        this.listener = listener;
        this.info = info;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.i) {
            case 0: {
                MediaSourceEventListener.EventDispatcher.a((MediaSourceEventListener.EventDispatcher)this.target, (MediaSourceEventListener)this.listener, (LoadEventInfo)this.info, (MediaLoadData)this.data);
                return;
            }
            default: {
                com.applovin.impl.mediation.g.m((com.applovin.impl.mediation.g)this.target, (ViewGroup)this.listener, (Lifecycle)this.info, (Activity)this.data);
            }
        }
    }
}
