/*
 * Immutable polling settings holding an enabled flag and a delay range in seconds; the default
 * enables polling between 30 and 600 seconds, and the other constructor stores its values without
 * checks.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public final class PollingConfig {
    public final boolean enabled;
    public final double minDelaySeconds;
    public final double maxDelaySeconds;

    public PollingConfig() {
        this.enabled = true;
        this.minDelaySeconds = 30.0;
        this.maxDelaySeconds = 600.0;
    }

    public PollingConfig(boolean enabled,
                         double minDelaySeconds,
                         double maxDelaySeconds) {
        this.enabled = enabled;
        this.minDelaySeconds = minDelaySeconds;
        this.maxDelaySeconds = maxDelaySeconds;
    }

}
