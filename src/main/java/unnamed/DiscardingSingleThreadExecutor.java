/*
 * Keeps one lazily created, shared scheduled executor with a single core thread. Tasks it rejects,
 * such as after shutdown, are dropped without an exception.
 */
package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A single thread scheduled executor which silently discards rejected tasks.
 */
public final class DiscardingSingleThreadExecutor extends ScheduledThreadPoolExecutor {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The nested holder delays creation until its first access, and class initialization makes
     * that creation thread-safe.
     */
    public static final class InstanceHolder {
        public static final DiscardingSingleThreadExecutor instance = new DiscardingSingleThreadExecutor();
    }

    private DiscardingSingleThreadExecutor() {
        super(1, new ThreadPoolExecutor.DiscardPolicy());
    }
}
