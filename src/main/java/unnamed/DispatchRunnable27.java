/*
 * Holds a target, three arguments and a type code so that a single static call can run later on
 * whatever thread runs this Runnable. run picks the call by type: 0 goes to the media3
 * EventDispatcher helper, 1 to the com.applovin.impl.vb helper, and any other value to the
 * ExoPlayer 2 EventDispatcher helper.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import com.applovin.adview.AppLovinFullscreenAdViewObserver;

public final class DispatchRunnable27 implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public DispatchRunnable27(Object target, Object arg1, Object arg2, Object arg3, int type) {
        this.type = type;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        // The fields are plain Objects and are only cast here. Arguments that do not match the
        // type code therefore fail with ClassCastException when run, not when the object is built.
        switch (this.type) {
            case 0:
                MediaSourceEventListener.EventDispatcher.f((MediaSourceEventListener.EventDispatcher) this.target, (MediaSourceEventListener) this.arg1, (LoadEventInfo) this.arg2, (MediaLoadData) this.arg3);
                return;
            case 1:
                com.applovin.impl.vb.c((com.applovin.impl.vb) this.target, (ViewGroup) this.arg1, (Context) this.arg2, (AppLovinFullscreenAdViewObserver) this.arg3);
                return;
            default:
                com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher.e((com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher) this.target, (com.google.android.exoplayer2.source.MediaSourceEventListener) this.arg1, (com.google.android.exoplayer2.source.LoadEventInfo) this.arg2, (com.google.android.exoplayer2.source.MediaLoadData) this.arg3);
                return;
        }
    }
}
