package unnamed;

import io.reactivex.Flowable;

/**
 * Interface indicating that the implementing class is able to supply a
 * {@link Flowable} sequence.
 *
 * @param <T> the value type
 */
public interface FlowableSupplier<T> {

    /**
     * Returns a {@link Flowable} that this type represents.
     *
     * @return a {@link Flowable} representing this type
     */
    Flowable<T> asFlowable();
}
