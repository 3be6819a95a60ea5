/*
 * A single Runnable that carries two arguments and, according to its type code, runs one of four
 * actions. The arguments are cast to the types that action expects, so they must match the type
 * code given to the constructor.
 */
package unnamed;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

import java.util.Map;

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
			case 0:
				AudioRendererEventListener.EventDispatcher.c((AudioRendererEventListener.EventDispatcher)this.arg1, (DecoderCounters) this.arg2);
				return;
			case 1:
				com.applovin.impl.mediation.g.b((com.applovin.impl.mediation.g) this.arg1, (Runnable) this.arg2);
				return;
			case 2:
				// Type 2 forwards a deeplink result to the SDK held by its processor.
				DeeplinkProcessor deeplinkProcessor = (DeeplinkProcessor) this.arg1;
				DeeplinkResult deeplinkResult = (DeeplinkResult) this.arg2;
				SDK sdk = deeplinkProcessor.sdk;
				sdk.process(deeplinkResult);
				return;
			// Every type other than 0, 1 and 2 takes this branch, which expects a Map and a
			// TaskCompletionSource.
			default:
				FlutterFirebaseMessagingPlugin.q((Map) this.arg1, (TaskCompletionSource) this.arg2);
				return;
		}
	}
}
