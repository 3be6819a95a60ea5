package unnamed;

import io.reactivex.ObservableEmitter;

/**
 * Adds no members; names the emitter of an Observable.create source (ObservableEmitter) as a
 * ReactiveSource of one type.
 */
public interface TypedCallback<T> extends ReactiveSource<T>, ObservableEmitter<T> {}
