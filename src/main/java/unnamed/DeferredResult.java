/*
 * A result read directly, awaited by suspension, or inspected for error.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface DeferredResult<T> extends i33 {
	T getValue();

	Object awaitValue(Continuation<? super T> continuation);

	Throwable getError();
}
