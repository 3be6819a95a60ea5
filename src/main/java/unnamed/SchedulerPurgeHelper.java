/*
 * Keeps cancelled tasks from piling up in scheduled executors. At class load it reads two system
 * properties and, if purging is enabled, starts one background scheduler that runs PurgeTask at a
 * fixed period. newScheduledExecutor creates single-thread executors and records them in
 * purgeRegistry. PurgeTask walks that registry, purging live executors and dropping shut-down
 * ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SchedulerPurgeHelper {

    public static final AtomicReference<ScheduledExecutorService> purgeExecutor = new AtomicReference<ScheduledExecutorService>();
    public static final Map<ScheduledThreadPoolExecutor, Object> purgeRegistry = new ConcurrentHashMap<ScheduledThreadPoolExecutor, Object>();

    public static final boolean purgeEnabled;
    public static final int purgePeriodSeconds;

    static {
        // Purging defaults to on. When rx2.purge-enabled is set, only the exact string "true"
        // keeps it on, so "TRUE" or "yes" turn it off.
        boolean purgeEnable = true;
        try {
            String property = System.getProperty("rx2.purge-enabled");
            if (property != null) {
                purgeEnable = "true".equals(property);
            }
        } catch (Throwable ex) {
            // ignoring any issues with using the default
        }

        purgeEnabled = purgeEnable;

        // The period defaults to 1 second and is read only when purging is on; an unparsable value
        // is caught and keeps 1. It must be positive: scheduleAtFixedRate rejects zero or negative
        // periods, which here would fail class initialization.
        int purgePeriod = 1;

        if (purgeEnabled) {

            try {
                String property = System.getProperty("rx2.purge-period-seconds");
                if (property != null) {
                    purgePeriod = Integer.parseInt(property);
                }
            } catch (Throwable ex) {
                // ignoring any issues with using the default
            }
        }
        purgePeriodSeconds = purgePeriod;

        if (purgeEnabled) {
            // Installs the purge scheduler only if none is stored. If compareAndSet loses to
            // another writer, the spare pool is shut down and the loop rereads.
            for (; ; ) {
                ScheduledExecutorService e = purgeExecutor.get();
                if (e != null) {
                    break;
                }
                ScheduledExecutorService next = Executors.newScheduledThreadPool(1, new NamedThreadFactory("RxSchedulerPurge")); //$NON-NLS-1$
                if (purgeExecutor.compareAndSet(e, next)) {
                    PurgeTask purgeTask = new PurgeTask();
                    next.scheduleAtFixedRate(purgeTask, purgePeriodSeconds, purgePeriodSeconds, TimeUnit.SECONDS);
                    break;
                } else {
                    next.shutdownNow();
                }
            }
        }
    }

    public static final class PurgeTask implements Runnable {
        @Override
        public void run() {
            // Iterates a snapshot of the keys, so removing shut-down executors does not disturb
            // the loop.
            for (ScheduledThreadPoolExecutor e : new ArrayList<ScheduledThreadPoolExecutor>(purgeRegistry.keySet())) {
                if (e.isShutdown()) {
                    purgeRegistry.remove(e);
                } else {
                    e.purge();
                }
            }
        }
    }

    public static ScheduledExecutorService newScheduledExecutor(ThreadFactory threadFactory) {
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, threadFactory);
        if (purgeEnabled && executor instanceof ScheduledThreadPoolExecutor) {
            ScheduledThreadPoolExecutor e = (ScheduledThreadPoolExecutor) executor;

            // The map serves as a set. The executor itself is stored as the value because
            // ConcurrentHashMap does not accept null values.
            purgeRegistry.put(e, executor);
        }

        return executor;
    }
}
