package unnamed;

import kotlin.coroutines.Continuation;

/**
 * collect follows the suspend convention, taking the caller's Continuation as its last parameter.
 */
public interface TypedFlow<T> extends vy1<T> {
    @Override
    Object collect(wy1<? super T> flowCollector, Continuation<?> continuation);
}
