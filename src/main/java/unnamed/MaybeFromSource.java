/*
 * Abstract base for Maybe operators that keep the upstream MaybeSource they were built on.
 */
package unnamed;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

public abstract class MaybeFromSource<T, R> extends Maybe<R> {

    public final MaybeSource<T> source;

    public MaybeFromSource(MaybeSource<T> source) {
        this.source = source;
    }
}
