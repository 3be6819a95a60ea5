/*
 * Creates daemon threads named prefix-1, prefix-2 and so on, using the class's own AtomicLong
 * value as the counter, so names stay unique even when several threads call newThread at once.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory extends AtomicLong implements ThreadFactory {
    public final boolean nonBlocking;
    public final String prefix;
    public final int priority;

    public static final class RxThread extends Thread {
        public RxThread(Runnable target, String name) {
            super(target, name);
        }
    }

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
        // Default priority 5 equals Thread.NORM_PRIORITY.
        this.priority = 5;
        this.nonBlocking = false;
    }

    public NamedThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
        this.nonBlocking = false;
    }

    public NamedThreadFactory(String prefix, int priority, boolean nonBlocking) {
        this.prefix = prefix;
        this.priority = priority;
        this.nonBlocking = nonBlocking;
    }

    @Override
    public Thread newThread(Runnable r) {
        String name = this.prefix + '-' + incrementAndGet();
        // With nonBlocking set, threads are RxThread instances, which differ from plain threads
        // only in their class.
        Thread t = this.nonBlocking ? new RxThread(r, name) : new Thread(r, name);
        t.setPriority(this.priority);
        // Daemon threads do not keep the JVM running once the other threads have finished.
        t.setDaemon(true);
        return t;
    }

    @Override
    public String toString() {
        return "RxThreadFactory[" + this.prefix + "]";
    }
}
