/*
 * Immutable holder of an enabled flag, a locked flag and a long timestamp; all fields are final,
 * and the AnyThread annotation marks it usable from any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public final class TimestampFlags {
    public final boolean enabled;
    public final boolean locked;
    public final long timestamp;

    public TimestampFlags(boolean enabled, boolean locked, long timestamp) {
        this.enabled = enabled;
        this.locked = locked;
        this.timestamp = timestamp;
    }
}
