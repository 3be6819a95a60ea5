/*
 * Turns a two-argument BiFunction into a one-argument Function by fixing its first argument. For
 * example, binding 2 to addition makes apply(3) return 5.
 */
package unnamed;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

public final class PartialBiFunction<U, R, T> implements Function<U, R> {

    public final BiFunction<? super T, ? super U, ? extends R> function;
    public final T first;

    public PartialBiFunction(BiFunction<? super T, ? super U, ? extends R> function, T first) {
        this.function = function;
        this.first = first;
    }

    @Override
    public R apply(U u) throws Exception {
        return function.apply(first, u);
    }
}
