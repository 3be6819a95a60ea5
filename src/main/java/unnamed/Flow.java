/*
 * Extends the kotlinx.coroutines Flow, restating collect as Java sees the suspend function: a
 * collector plus a Continuation, returning Object.
 */
package unnamed;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Flow<T> extends kotlinx.coroutines.flow.Flow<T> {
    @Override
    Object collect(FlowCollector<? super T> flowcollector, Continuation<? super Unit> continuation);
}
