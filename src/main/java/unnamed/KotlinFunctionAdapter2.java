/*
 * Adapts a Kotlin one-argument function to an RxJava Function, rejecting null input and casting
 * the result to Boolean.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class KotlinFunctionAdapter2 implements Function {
    public final Function1 tmp0;

    public KotlinFunctionAdapter2(Function1 function1) {
        this.tmp0 = function1;
    }

    @Override
    public final Object apply(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "p0");
        // A non-Boolean result throws ClassCastException.
        return (Boolean) this.tmp0.invoke(obj);
    }
}
