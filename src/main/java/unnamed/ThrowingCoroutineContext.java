/*
 * Pairs a Throwable with another CoroutineContext and forwards plus, get, minusKey and fold to
 * that context. The exception travels alongside the context without being one of its elements.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function2;

public final class ThrowingCoroutineContext implements CoroutineContext {

    @JvmField
    public final Throwable exception;

    public final CoroutineContext context;

    public ThrowingCoroutineContext(Throwable exception, CoroutineContext context) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        // The result is the wrapped context's own plus, so the exception is not carried into the
        // combined context.
        return this.context.plus(coroutineContext);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return this.context.get(key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return this.context.minusKey(key);
    }

    @Override
    public <R> R fold(R r, Function2<? super R, ? super CoroutineContext.Element, ? extends R> function2) {
        return this.context.fold(r, function2);
    }
}
