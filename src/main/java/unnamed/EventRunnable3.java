/*
 * Defers one of three unrelated two-argument static calls until run() executes, choosing the
 * target by kind: 0 passes an audio event dispatcher and an exception, 1 passes a video playback
 * listener and an ad, and any other value passes a rollouts subscriber and its state. Both
 * payloads are stored untyped and cast only inside run(), so a kind that does not match its
 * payload fails there with ClassCastException.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class EventRunnable3 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public EventRunnable3(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) this.first,
                        (Exception) this.second);
                return;
            case 1:
                com.applovin.impl.ic.G((AppLovinAdVideoPlaybackListener) this.first, (AppLovinAd) this.second);
                return;
            // Every kind other than 0 and 1, including negative values, lands in this branch.
            default:
                RolloutsStateSubscriptionsHandler.a((RolloutsStateSubscriber) this.first, (RolloutsState) this.second);
                return;
        }
    }
}
