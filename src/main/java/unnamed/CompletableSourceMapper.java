/*
 * Adapts a Kotlin one-argument function to an RxJava Function whose result is cast to
 * CompletableSource.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class CompletableSourceMapper implements Function {
    public final Function1 function;

    @Override
    public final Object apply(Object object) {
        // A null argument throws before the function runs; a result that is not a
        // CompletableSource throws ClassCastException.
        Intrinsics.checkNotNullParameter(object, "p0");
        return (CompletableSource) this.function.invoke(object);
    }

    public CompletableSourceMapper(Function1 function1) {
        this.function = function1;
    }
}
