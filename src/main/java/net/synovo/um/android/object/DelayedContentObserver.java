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
	private volatile boolean lastSelfChange;
	private final Runnable notifier = new Runnable() {
		@Override
		public void run() {
			onChanged(lastSelfChange);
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
		lastSelfChange = selfChange;
		if (handler != null) {
			handler.removeCallbacks(notifier);
			handler.postDelayed(notifier, delayMillis);
		} else {
			onChanged(selfChange);
		}
	}

	/** Called once per burst of changes with the last change's selfChange; calls onContentChanged. */
	public void onChanged(boolean selfChange) {
		onContentChanged();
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
