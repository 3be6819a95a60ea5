/*
 * Timer contract whose start, stop, cancel and delay methods are marked callable from any thread.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public interface ScheduledTimer {
    void start();

    boolean isActive();

    void cancel();

    void stop();

    boolean isStarted();

    void setDelay(long delayInMillis);
}
