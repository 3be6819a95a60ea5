/*
 * A Flow that emits its one stored value to each collector and then completes.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ValueFlow implements Flow {
    public final Object value;

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object emit = flowCollector.emit(this.value, continuation);
        // A suspended emit returns the suspension marker so the caller resumes later; otherwise
        // collection ends with Unit.
        if (emit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return emit;
        }
        return Unit.INSTANCE;
    }

    public ValueFlow(Object value) {
        this.value = value;
    }
}
