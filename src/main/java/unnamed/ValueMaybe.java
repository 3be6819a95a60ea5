/*
 * Maybe that succeeds synchronously with its stored value on every subscription, handing observers
 * a disposable that does nothing; call returns that same value directly.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.MaybeObserver;

import io.reactivex.Maybe;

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
    public void subscribeActual(MaybeObserver<? super T> observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess(value);
    }
}
