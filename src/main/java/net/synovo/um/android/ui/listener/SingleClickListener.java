package net.synovo.um.android.ui.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes on one click per interval: a second tap that arrives before the
 * interval has passed since the last accepted one is dropped, so a double tap does not open a
 * screen or send a request twice.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    public static final long DEFAULT_INTERVAL_MS = 1000L;

    private final long intervalMs;

    private long lastClickTime;

    public SingleClickListener() {
        this(DEFAULT_INTERVAL_MS);
    }

    public SingleClickListener(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
