/*
 * Supplies a value lazily as an RxJava Maybe, which may complete empty.
 */
package unnamed;

import io.reactivex.Maybe;

public interface MaybeProvider<T> {
    Maybe<T> loadMaybe();
}
