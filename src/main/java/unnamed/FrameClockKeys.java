/*
 * Gives Java callers static access to MonotonicFrameClock.Key; both getters return that same key
 * for whatever clock is passed, including null.
 */
package unnamed;

import androidx.compose.runtime.MonotonicFrameClock;

import kotlin.coroutines.CoroutineContext;

public final class FrameClockKeys {
    static {
        MonotonicFrameClock.Key key = MonotonicFrameClock.Key;
    }

    public static CoroutineContext.Key getKey(MonotonicFrameClock $this$Key) {
        return MonotonicFrameClock.Key;
    }

    public static CoroutineContext.Key getClockKey(MonotonicFrameClock $this$clockKey) {
        return getKey($this$clockKey);
    }
}
