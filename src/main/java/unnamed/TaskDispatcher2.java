/*
 * A Runnable that, when run, passes its target and argument to one of four static methods picked
 * by kind. Kind 0 goes to the audio renderer event dispatcher, kinds 1 and 2 go to methods in
 * com.applovin.impl, and any other value goes to AppLovinAdapterAdViewListener. Both fields are
 * cast only inside run, so their types must match the kind given to the constructor, or run throws
 * ClassCastException.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;

import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;

public final class TaskDispatcher2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskDispatcher2(Object target, Object argument, int i) {
        this.kind = i;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.e((AudioRendererEventListener.EventDispatcher) this.target, (AudioSink.AudioTrackConfig) this.argument);
                return;
            case 1:
                com.applovin.impl.d7.a.e((com.applovin.impl.d7.a) this.target, (com.applovin.impl.d7) this.argument);
                return;
            case 2:
                com.applovin.impl.vb.e((com.applovin.impl.vb) this.target, (com.applovin.impl.sdk.ad.b) this.argument);
                return;
            default:
                AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) this.target, (AppLovinAd) this.argument);
                return;
        }
    }
}
