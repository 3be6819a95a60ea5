/*
 * Adapts a Kotlin one-argument function into an RxJava Function whose result must be an
 * ObservableSource.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class KotlinFunctionAdapter implements Function {
    public final Function1 mapper;

    public KotlinFunctionAdapter(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object input) {
        // A null input throws before the mapper runs, and a result that is not an ObservableSource
        // throws ClassCastException.
        Intrinsics.checkNotNullParameter(input, "p0");
        return (ObservableSource) this.mapper.invoke(input);
    }
}
