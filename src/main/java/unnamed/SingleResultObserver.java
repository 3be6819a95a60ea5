package unnamed;

import io.reactivex.SingleObserver;

/**
 * The name some files use for {@link SingleObserver}: receives one success value or an error.
 */
public interface SingleResultObserver<T> extends SingleObserver<T> {
}
