/*
 * Base for events carrying a final timestamp fixed at construction; callable from any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public abstract class TimedEvent {

    public final long timestamp;

    public TimedEvent(long timestamp) {
        this.timestamp = timestamp;
    }
}
