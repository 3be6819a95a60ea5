/*
 * Coroutine whose result can be read directly once it has completed, or awaited by suspending;
 * both paths delegate to AbstractCoroutine's internal completion state.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class DeferredValue<T> extends AbstractCoroutine<T> implements DeferredResult<T> {

    public DeferredValue(CoroutineContext context, boolean initParentJob) {
        super(context, true, initParentJob);
    }

    @Override
    public T getValue() {
        return (T) getCompletedInternal();
    }

    @Override
    public Object awaitValue(Continuation<? super T> cnt) {
        // The result is either the value or the coroutine suspension marker, as with any Kotlin
        // suspend function.
        Object result = super.awaitInternal(cnt);
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result;
    }
}
