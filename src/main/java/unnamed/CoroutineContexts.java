package unnamed;

/**
 * Shared coroutine contexts.
 */
public final class CoroutineContexts {
    /**
     * Set before the static block runs, in textual order.
     */
    public static final CoroutineContext2 DEFAULT = DefaultDispatcher.INSTANCE;
    public static final CoroutineContext2 SECONDARY;

    static {
        // Reading the instance initializes DispatcherRegistry before the second context is read.
        DispatcherRegistry registry = DispatcherRegistry.INSTANCE;
        SECONDARY = DispatcherHolder.dispatcher;
    }
}
