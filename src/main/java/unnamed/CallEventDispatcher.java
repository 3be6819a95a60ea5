/*
 * Holds two untyped values that each entry point casts to its own types, so a pair built for one
 * method throws ClassCastException in the other. subscribe connects a Bluetooth device by name
 * through a controller's call service, and invoke forwards playback parameters to an analytics
 * listener.
 */
package unnamed;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.obnezo.calling.internal.CallService;

public final class CallEventDispatcher implements ListenerSet.Event, ContactListener {
    public final Object first;
    public final Object second;

    public CallEventDispatcher(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void subscribe(Emitter emitter) {
        CallingController holder = (CallingController) this.first;
        String callId = (String) this.second;
        CallService callService = holder.callService;
        // With no call service the connect step is skipped, but the emitter still completes.
        if (callService != null) {
            callService.bluetoothRouter.connectDeviceByName(callId);
        }
        emitter.onComplete();
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).onPlaybackParametersChanged((AnalyticsListener.EventTime) this.first, (PlaybackParameters) this.second);
    }
}
