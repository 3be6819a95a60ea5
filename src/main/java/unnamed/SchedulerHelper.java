/*
 * Pass-throughs to a ListeningScheduledExecutorService, each returning the scheduler's future for
 * the submitted task.
 */
package unnamed;

import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Static wrappers around the scheduling methods of a {@link ListeningScheduledExecutorService}.
 */
public final class SchedulerHelper {

    public static ScheduledFuture scheduleRunnable(ListeningScheduledExecutorService scheduler,
            Runnable command, long delay, TimeUnit unit) {
        // Runs once after the delay, measured in the given unit.
        return scheduler.schedule(command, delay, unit);
    }

    public static ScheduledFuture scheduleCallable(ListeningScheduledExecutorService scheduler,
            Callable callable, long delay, TimeUnit unit) {
        return scheduler.schedule(callable, delay, unit);
    }

    public static ScheduledFuture scheduleAtFixedRate(ListeningScheduledExecutorService scheduler,
            Runnable command, long initialDelay, long period, TimeUnit unit) {
        // At a fixed rate the period is measured from one run's start to the next. Runs never
        // overlap, so a late run just delays the next one.
        return scheduler.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    public static ScheduledFuture scheduleWithFixedDelay(
            ListeningScheduledExecutorService scheduler, Runnable command, long initialDelay,
            long delay, TimeUnit unit) {
        // At a fixed delay the full delay is waited after each run finishes, before the next one
        // starts.
        return scheduler.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }
}
