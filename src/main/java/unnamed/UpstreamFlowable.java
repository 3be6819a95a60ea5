/*
 * Base for Flowable operators that wrap a source Flowable of T and emit R; a null source is
 * rejected at construction.
 */
package unnamed;

import io.reactivex.Flowable;

import java.util.Objects;

public abstract class UpstreamFlowable<T,R> extends Flowable<R> {
    public final Flowable<T> source;
    public UpstreamFlowable(Flowable<T> source) {
        this.source = Objects.requireNonNull(source, "source is null");
    }
}
