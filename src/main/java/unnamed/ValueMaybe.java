package unnamed;

import io.reactivex.Maybe;

/**
 * Maybe that emits its fixed value synchronously to each subscriber; call() exposes the same
 * value.
 */
public final class ValueMaybe<T> extends Maybe<T> implements ResultCallable<T> {
    public final T value;

    public ValueMaybe(T value) {
        this.value = value;
    }

    @Override
    public T call() {
        return value;
    }

    @Override
    public void subscribeActual(SingleCallback<? super T> observer) {
        observer.onSubscribe(NoOpDisposable.INSTANCE);
        observer.onSuccess(value);
    }
}
