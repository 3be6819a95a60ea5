/*
 * A coroutine that hands its result to a waiting continuation once, using _decision to settle the
 * race between suspension and resumption. handleResume claims the undecided state by
 * compare-and-set. If that succeeds, it returns without dispatching and leaves the result for the
 * suspending side. If the coroutine has already suspended, the result is dispatched to the
 * intercepted continuation.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.PublishedApi;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.JvmField;
import kotlin.jvm.Volatile;

@PublishedApi
public final class SingleShotContinuation<T> extends ScopedCoroutine<T> {
    // 0 = undecided, 1 = suspended, 2 = resumed
    @Volatile
    @JvmField
    private volatile int _decision;
    public static final AtomicIntegerFieldUpdater decisionUpdater;

    static {
        decisionUpdater = AtomicIntegerFieldUpdater.newUpdater(SingleShotContinuation.class, "_decision");
    }

    public SingleShotContinuation(CoroutineContext coroutineContext, Continuation<? super T> continuation) {
        super(coroutineContext, continuation);
    }

    @Override
    public void handleCompletion(Object object) {
        handleResume(object);
    }

    @Override
    public void handleResume(Object object) {
        AtomicIntegerFieldUpdater updater = SingleShotContinuation.decisionUpdater;
        boolean resumedBeforeSuspend;
        while (true) {
            // The loop is needed because the compare-and-set fails if another thread changes the
            // decision between the read and the swap. A decision of 2 means a second resume and
            // throws IllegalStateException.
            int decision = updater.get(this);
            resumedBeforeSuspend = false;
            if (decision != 0) {
                if (decision != 1) {
                    throw new IllegalStateException("Already resumed".toString());
                }
                break;
            }
            if (SingleShotContinuation.decisionUpdater.compareAndSet(this, 0, 2)) {
                resumedBeforeSuspend = true;
                break;
            }
        }
        if (resumedBeforeSuspend) {
            return;
        }
        DispatchHelper.resumeCancellable(IntrinsicsKt.intercepted(continuation), StateConversions.toResult(object, continuation), null, 2);
    }
}
