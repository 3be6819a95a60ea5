package unnamed;

import io.reactivex.Single;

public final class JustSingle<T> extends Single<T> {
    public final T value;

    public JustSingle(T value) {
        this.value = value;
    }

    /**
     * Emits the stored value right after onSubscribe. Every subscriber gets the same value.
     */
    @Override
    public void u(SingleResultObserver<? super T> observer) {
        observer.onSubscribe(NoOpDisposable.INSTANCE);
        observer.onSuccess(value);
    }
}
