package net.synovo.um.android.object;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * A ContentObserver that collapses bursts of changes: onContentChanged() runs once, delayMillis
 * after the last onChange. onDestroy() drops a pending call.
 */
public class DelayedContentObserver extends ContentObserver {
	private final Handler handler;
	private final long delayMillis;
	private final Runnable notifier = new Runnable() {
		@Override
		public void run() {
			onContentChanged();
		}
	};

	public DelayedContentObserver(Handler handler, long delayMillis) {
		super(handler);
		this.handler = handler;
		this.delayMillis = delayMillis;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (handler != null) {
			handler.removeCallbacks(notifier);
			handler.postDelayed(notifier, delayMillis);
		} else {
			onContentChanged();
		}
	}

	/** Called once per burst of changes; subclasses override it. */
	public void onContentChanged() {
	}

	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacks(notifier);
		}
	}
}
