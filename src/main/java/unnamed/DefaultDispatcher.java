/*
 * Shared default dispatcher built from the SchedulerSettings pool sizes, keep-alive and name,
 * reached through INSTANCE; closing it always throws.
 */
package unnamed;

public final class DefaultDispatcher extends SchedulerBackedDispatcher {

    /**
     * The single instance of default dispatcher.
     */
    public static final DefaultDispatcher INSTANCE;

    static {
        INSTANCE = new DefaultDispatcher();
    }

    public DefaultDispatcher() {
        super(SchedulerSettings.corePoolSize, SchedulerSettings.maxPoolSize, SchedulerSettings.idleWorkerKeepAliveNs, SchedulerSettings.schedulerName);
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public BaseDispatcher limitedParallelism(int i) {
        ExportCallbacks.checkParallelism(i);
        // With a core pool size of 4, a limit of 4 or more returns this dispatcher, while 2
        // returns whatever the parent builds.
        return i >= SchedulerSettings.corePoolSize ? this : super.limitedParallelism(i);
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
