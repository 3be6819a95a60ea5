/*
 * Adapts a Kotlin Function1 into an RxJava Function. A null input fails the Intrinsics check, and
 * the mapper's result is cast to Pair, so the mapper must return one.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class PairMapFunction implements Function {
    public final Function1 mapper;

    public PairMapFunction(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "p0");
        return (Pair) this.mapper.invoke(obj);
    }
}
