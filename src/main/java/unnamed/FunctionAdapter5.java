/*
 * Adapts a Kotlin Function1 to an RxJava Function: a null argument is rejected and the result is
 * cast to SingleSource, so a result of another type fails.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class FunctionAdapter5 implements Function {
    public final Function1 function;

    public FunctionAdapter5(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return (SingleSource) function.invoke(p0);
    }
}
