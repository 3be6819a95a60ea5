/*
 * Thread factory that produces daemon threads, so they do not keep the JVM alive. In naming mode
 * 1, every thread gets the bare prefix. Any other mode appends "-" and the next value of the
 * counter.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory2 implements ThreadFactory {
    /**
     * The counter is passed in, so several factories can share one numbering sequence.
     */
    public final AtomicInteger counter;
    public final int namingMode;
    public final String namePrefix;

    public NamedThreadFactory2(int i, String str, AtomicInteger atomicInteger) {
        this.namingMode = i;
        this.namePrefix = str;
        this.counter = atomicInteger;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        String name;
        if (this.namingMode != 1) {
            // For example, with prefix "io" and the counter at 0, the names are "io-1", then
            // "io-2". incrementAndGet keeps names unique across threads.
            name = this.namePrefix + "-" + this.counter.incrementAndGet();
        } else {
            name = this.namePrefix;
        }
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }
}
