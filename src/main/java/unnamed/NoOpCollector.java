/*
 * Provides one shared flow collector that accepts each emitted value, ignores it, and returns Unit
 * at once without suspending.
 */
package unnamed;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoOpCollector implements FlowCollector<Object> {
   public static final NoOpCollector instance = new NoOpCollector();

   @Override
   public Object emit(Object value, Continuation<? super Unit> continuation) {
      return Unit.INSTANCE;
   }
}
