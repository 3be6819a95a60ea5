/*
 * Wraps an outer value and a mapper so that apply returns a MappedObservable. It pairs the mapped
 * inner source with an InputsHandler holding the combiner and that same outer value.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.Objects;

/**
 * Maps a value to an inner ObservableSource and combines each inner item with the original value.
 */
public final class CombiningFlatMapper<T, R, U> implements Function {
    public final BiFunction<? super T, ? super U, ? extends R> combiner;
    public final Function<? super T, ? extends ObservableSource<? extends U>> mapper;

    public CombiningFlatMapper(BiFunction<? super T, ? super U, ? extends R> combiner,
            Function<? super T, ? extends ObservableSource<? extends U>> mapper) {
        this.combiner = combiner;
        this.mapper = mapper;
    }

    @Override
    public Object apply(Object t) throws Exception {
        Object u = mapper.apply((T) t);
        // A null from the mapper stops here with a NullPointerException carrying this message,
        // before any observable is built.
        Objects.requireNonNull(u, "The mapper returned a null ObservableSource");
        ObservableSource source = (ObservableSource) u;
        return new MappedObservable<>(source, new InputsHandler<>(combiner, t));
    }
}
