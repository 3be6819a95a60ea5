/*
 * Receives each emitted value through a suspending-style call that takes a Continuation.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ValueCollector<T> {
   Object emit(T value, Continuation<? super Unit> continuation);
}
