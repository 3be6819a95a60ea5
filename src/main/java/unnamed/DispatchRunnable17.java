package unnamed;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

import java.util.Map;

/**
 * One Runnable for several unrelated callbacks. The type picks the call and fixes what arg1 and
 * arg2 must be. A mismatched pair fails with ClassCastException inside run.
 * (A media3 audio event-dispatcher lambda and an AppLovin SDK lambda that the shrinker had merged
 * in here as types 0 and 1 stay with the served libraries.)
 */
public final class DispatchRunnable17 implements Runnable {
	public final int type;
	public final Object arg1;
	public final Object arg2;

	public DispatchRunnable17(Object arg1, Object arg2, int type) {
		this.type = type;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	@Override
	public final void run() {
		switch (this.type) {
			case 2:
				DeeplinkProcessor deeplinkProcessor = (DeeplinkProcessor) this.arg1;
				DeeplinkResult deeplinkResult = (DeeplinkResult) this.arg2;
				SDK sdk = deeplinkProcessor.sdk;
				sdk.process(deeplinkResult);
				return;
			// Every type other than 2 lands here.
			default:
				FlutterFirebaseMessagingPlugin.q((Map) this.arg1, (TaskCompletionSource) this.arg2);
				return;
		}
	}
}
