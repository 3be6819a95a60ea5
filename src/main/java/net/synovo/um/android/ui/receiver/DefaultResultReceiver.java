package net.synovo.um.android.ui.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * A ResultReceiver (passed to the older services as EXTRA_RESULT_RECEIVER) that hands each
 * result to the Receiver set on it; results that come while none is set are dropped.
 */
public class DefaultResultReceiver extends ResultReceiver {

	public interface Receiver {
		void onReceiveResult(int resultCode, Bundle resultData);
	}

	private Receiver receiver;

	public DefaultResultReceiver(Handler handler) {
		super(handler);
	}

	public void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		Receiver r = receiver;
		if (r != null) {
			r.onReceiveResult(resultCode, resultData);
		}
	}
}
