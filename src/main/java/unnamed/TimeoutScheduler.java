/*
 * Contract for delayed work: resuming a cancellable continuation, or running a Runnable and
 * returning a handle. DefaultImpls supplies scheduleTimeout by passing the same arguments to
 * DefaultScheduler.instance.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CancellableContinuation;

public interface TimeoutScheduler {

    public static final class DefaultImpls {

        public static DisposableHandle scheduleTimeout(long timeMillis, Runnable runnable, CoroutineContext coroutineContext) {
            return DefaultScheduler.instance.scheduleTimeout(timeMillis, runnable, coroutineContext);
        }
    }

    void scheduleResume(long timeMillis, CancellableContinuation<? super Unit> cancellableContinuation);

    DisposableHandle scheduleTimeout(long timeMillis, Runnable runnable, CoroutineContext coroutineContext);
}
