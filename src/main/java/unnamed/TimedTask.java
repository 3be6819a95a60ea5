/*
 * Event-loop base whose delayed tasks go to the shared Dispatcher.INSTANCE, while subclasses
 * supply the thread.
 */
package unnamed;

public abstract class TimedTask extends EventLoop {
    public abstract Thread getThread();

    public void schedule(long delay, DelayedEventLoop.ScheduledTask schedule) {
        Dispatcher.INSTANCE.enqueue(delay, schedule);
    }
}
