/*
 * Adapts a Kotlin Function1 that returns an ObservableSource to RxJava's Function interface. apply
 * only delegates to the wrapped mapper.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class Function1Mapper<T, R> implements Function<T, ObservableSource<R>> {
    public final Function1<T, ObservableSource<R>> mapper;

    public Function1Mapper(final Function1<T, ObservableSource<R>> mapper) {
        this.mapper = mapper;
    }

    @Override
    public ObservableSource<R> apply(T t) {
        return mapper.invoke(t);
    }
}
