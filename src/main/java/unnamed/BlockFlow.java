/*
 * A flow whose emission logic is a two-argument function taking a collector and a continuation;
 * the constructor only stores it, after an unchecked cast that narrows the wildcard types.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class BlockFlow<T> extends BaseFlow<T> {
    public final Function2<ValueCollector<? super T>, Continuation<? super Unit>, Object> block;

    public BlockFlow(Function2<? super ValueCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> function2) {
        super();
        this.block = (Function2<ValueCollector<? super T>, Continuation<? super Unit>, Object>) (Function2) function2;
    }
}
