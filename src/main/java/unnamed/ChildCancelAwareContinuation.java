/*
 * Continuation built from a coroutine context and a downstream continuation, both passed unchanged
 * to mb5; its L override hands any throwable other than ChildCancelledException to H and returns
 * H's result.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.internal.ChildCancelledException;

public final class ChildCancelAwareContinuation<T> extends mb5<T> {
    public ChildCancelAwareContinuation(CoroutineContext coroutineContext, Continuation<? super T> continuation) {
        super(coroutineContext, continuation);
    }

    @Override
    public boolean L(Throwable th) {
        // a ChildCancelledException is treated as handled without further processing
        if (!(th instanceof ChildCancelledException)) {
            return H(th);
        }
        return true;
    }
}
