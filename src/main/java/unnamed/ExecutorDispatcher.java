/*
 * Adapts a plain Executor into a coroutine dispatcher that can also schedule delayed work. Tasks
 * go to the wrapped executor. When it rejects one, the rejection is reported through
 * AppEventRegistry and the work moves to Settings2.defaultDispatcher or DefaultDelayExecutor.
 * Delayed work uses the executor itself only when it is a ScheduledExecutorService. Two instances
 * are equal exactly when they wrap the same executor object, which matches the identity-based
 * hash.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CancellableContinuation;

public final class ExecutorDispatcher extends CloseableDispatcher implements TimeoutScheduler {
    /**
     * Compared by reference in equals and hashed with System.identityHashCode, so those two
     * methods agree.
     */
    public final Executor executor;

    @Override
    public void close() {
        // Only an ExecutorService can be shut down; a bare Executor is left as it is. Under
        // ExecutorService.shutdown, tasks already submitted still run but no new ones are
        // accepted.
        Executor current = executor;
        ExecutorService executorService = current instanceof ExecutorService ? (ExecutorService) current : null;
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        // Best effort: any failure of the reflective call is ignored.
        try {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
            if (executor instanceof ScheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) executor;
            } else {
                scheduledThreadPoolExecutor = null;
            }
            // When a cached reflective method exists, it is invoked with true on the scheduled
            // pool. Nothing happens for other executor types.
            if (scheduledThreadPoolExecutor != null) {
                Method method = ReflectionCache.removeOnCancelMethod;
                if (method != null) {
                    method.invoke(scheduledThreadPoolExecutor, new Object[]{Boolean.valueOf(true)});
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        try {
            executor.execute(block);
        } catch (RejectedExecutionException e) {
            AppEventRegistry.report(context, ErrorReporter.wrap("The task was rejected", e));
            Settings2.defaultDispatcher.dispatch(context, block);
        }
    }

    @Override
    public DisposableHandle scheduleTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        Object candidate;
        Executor current = executor;
        if (current instanceof ScheduledExecutorService) {
            candidate = current;
        } else {
            candidate = null;
        }
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) candidate;
        // scheduleTask returns null on rejection, which sends the timeout to DefaultDelayExecutor
        // just as a non-scheduled executor does.
        ScheduledFuture<?> future = scheduledExecutorService != null ? scheduleTask(scheduledExecutorService, block, context, timeMillis) : null;
        // A future from the executor is returned wrapped in a DisposableFutureHandle.
        return future != null ? new DisposableFutureHandle(future) : DefaultDelayExecutor.INSTANCE.scheduleTimeout(timeMillis, block, context);
    }

    @Override
    public void scheduleResume(long timeMillis, CancellableContinuation<? super Unit> continuation) {
        Object candidate;
        Executor current = executor;
        if (current instanceof ScheduledExecutorService) {
            candidate = current;
        } else {
            candidate = null;
        }
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) candidate;
        // The continuation is resumed by a ResumeRunnable bound to this dispatcher. It is
        // scheduled with the continuation's context, which is where a rejection gets reported.
        ScheduledFuture<?> future = scheduledExecutorService != null ? scheduleTask(scheduledExecutorService, new ResumeRunnable(this, continuation), continuation.getContext(), timeMillis) : null;
        if (future != null) {
            // Hands a CancelFutureOnCancel holding the future to the continuation's u.
            continuation.u(new CancelFutureOnCancel(future));
        } else {
            DefaultDelayExecutor.INSTANCE.scheduleResume(timeMillis, continuation);
        }
    }

    /**
     * Returns null instead of throwing when the service refuses the task, after reporting the
     * rejection against coroutineContext. Both callers treat null as the cue to fall back to
     * DefaultDelayExecutor.
     */
    public final ScheduledFuture<?> scheduleTask(ScheduledExecutorService service, Runnable runnable, CoroutineContext coroutineContext, long timeMillis) {
        try {
            return service.schedule(runnable, timeMillis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            AppEventRegistry.report(coroutineContext, ErrorReporter.wrap("The task was rejected", e));
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof ExecutorDispatcher) && ((ExecutorDispatcher) other).executor == executor;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(executor);
    }

    @Override
    public String toString() {
        return executor.toString();
    }
}
