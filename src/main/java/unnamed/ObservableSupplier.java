package unnamed;

import io.reactivex.ObservableSource;

/**
 * Interface indicating that the implementing class is able to supply an
 * {@link ObservableSource}.
 * @param <T> the value type
 */
public interface ObservableSupplier<T> {

    /**
     * Returns the {@link ObservableSource} that this type represents.
     *
     * @return an {@link ObservableSource} representing this type
     */
    ObservableSource<T> asObservableSource();
}
