/*
 * Applies the mapper to each value and wraps the returned Iterable in an IterableSource; a null
 * Iterable throws NullPointerException with an explanatory message.
 */
package unnamed;

import io.reactivex.functions.Function;

import java.util.Objects;

public final class FlatMapIterable<T, U> implements Function {
    public final Function<? super T, ? extends Iterable<? extends U>> mapper;

    public FlatMapIterable(Function<? super T, ? extends Iterable<? extends U>> param) {
        this.mapper = param;
    }

    @Override
    public Object apply(Object t) throws Exception {
        return new IterableSource<>(Objects.requireNonNull(this.mapper.apply((T) t), "The mapper returned a null Iterable"));
    }
}
