/*
 * Wraps a Kotlin one-argument function as an RxJava Function, rejects null input, and casts the
 * result to Map.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class TransformFunction implements Function {

    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "p0");
        // A non-Map result fails here with ClassCastException.
        return (Map) function.invoke(obj);
    }

    public TransformFunction(Function1 function) {
        this.function = function;
    }
}
