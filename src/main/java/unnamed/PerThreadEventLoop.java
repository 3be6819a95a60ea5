/*
 * Gives each thread its own EventLoop, created on the first call to current from that thread and
 * kept in a ThreadLocal, so later calls on the same thread return the same loop.
 */
package unnamed;

public final class PerThreadEventLoop {
    public static final PerThreadEventLoop INSTANCE = null;

    public static final ThreadLocal<EventLoop> threadEventLoop;

    public static final EventLoop current() {
        ThreadLocal<EventLoop> threadLocal = threadEventLoop;
        EventLoop eventLoop = threadLocal.get();
        if (eventLoop == null) {
            eventLoop = new ThreadEventLoop(Thread.currentThread());
            threadLocal.set(eventLoop);
        }

        return eventLoop;
    }

    static {
        threadEventLoop = new ThreadLocal<>();
    }
}
