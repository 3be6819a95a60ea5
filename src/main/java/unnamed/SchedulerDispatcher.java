/*
 * Coroutine dispatcher that sends each block to the shared default scheduler as a non-blocking
 * task; dispatch and dispatchYield differ only in the boolean third argument.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class SchedulerDispatcher extends CoroutineContext2 {

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        DefaultScheduler defaultScheduler = DefaultDispatcher.INSTANCE;
        Cancellable taskContext = SchedulerConstants.NON_BLOCKING;
        defaultScheduler.coroutineScheduler.dispatch(block, taskContext, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        DefaultScheduler defaultScheduler = DefaultDispatcher.INSTANCE;
        Cancellable taskContext = SchedulerConstants.NON_BLOCKING;
        defaultScheduler.coroutineScheduler.dispatch(block, taskContext, true);
    }

    @Override
    public CoroutineContext2 limitedParallelism(int parallelism) {
        ExportCallbacks.checkParallelism(parallelism);
        // The argument is validated first. A request at or above MAX_PARALLELISM returns this
        // dispatcher unchanged; a smaller one gets the superclass's limited view.
        if (parallelism >= SchedulerConstants.MAX_PARALLELISM) {
            return this;
        } else {
            return super.limitedParallelism(parallelism);
        }
    }

    public static final SchedulerDispatcher INSTANCE = new SchedulerDispatcher();
}
