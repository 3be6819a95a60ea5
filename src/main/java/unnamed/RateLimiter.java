/*
 * Lets one limiting acquire through per interval window on the elapsed-realtime clock; after that,
 * every call is refused with the remaining wait until the window ends.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.AnyThread;

// Limits how often something can happen.
@AnyThread
public final class RateLimiter {

    public long intervalMs = 0L;

    public long windowStartMs = 0L;

    public boolean throttled = false;

    public final TimestampFlags tryAcquire(boolean limit) {
        boolean invalidInterval;
        synchronized (this) {
            invalidInterval = intervalMs < 0L;
        }
        // A negative interval refuses with flags (false, false, 0); a zero interval always allows
        // with (true, true, 0).
        if (invalidInterval) {
            return new TimestampFlags(false, false, 0L);
        }
        if (isUnlimited()) {
            return new TimestampFlags(true, true, 0L);
        }
        synchronized (this) {
            // Example: interval 1000, window started at 5000, throttled, now 5300: the wait is
            // 1000 - 300 = 700 ms. At 6000 or later, refreshWindow reopens the window.
            refreshWindow();
            if (throttled) {
                long retryInMs = intervalMs - (SystemClock.elapsedRealtime() - windowStartMs);
                return new TimestampFlags(false, true, Math.max(0L, retryInMs));
            }
            // Only a call with limit true closes the window; calls with false pass without using
            // it up.
            if (limit) {
                throttled = true;
            }
            return new TimestampFlags(true, true, 0L);
        }
    }

    public final void refreshWindow() {
        long now = SystemClock.elapsedRealtime();
        if (now >= windowStartMs + intervalMs) {
            windowStartMs = now;
            throttled = false;
        }
    }

    public synchronized boolean isUnlimited() {
        return intervalMs == 0L;
    }

    public synchronized void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
        refreshWindow();
    }
}
