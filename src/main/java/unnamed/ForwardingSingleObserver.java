package unnamed;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stores its own upstream Disposable as the AtomicReference value and passes every terminal signal
 * to downstream unchanged.
 */
public final class ForwardingSingleObserver<T> extends AtomicReference<Disposable> implements SingleCallback<T>, Disposable {

    public final SingleCallback<? super T> downstream;

    public final ue5 disposables;

    public ForwardingSingleObserver(SingleCallback<? super T> downstream) {
        this.downstream = downstream;
        disposables = new ue5();
    }

    @Override
    public void dispose() {
        // Both the own reference and the disposables container are released, so dispose covers
        // both.
        lk1.a(this);
        lk1.a(disposables);
    }

    @Override
    public boolean isDisposed() {
        // Only the own reference decides the disposed state; the container is not consulted.
        return lk1.b(get());
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Upstream is kept here only; downstream never receives an onSubscribe call from this
        // class.
        lk1.e(this, d);
    }

    @Override
    public void onSuccess(T t) {
        downstream.onSuccess(t);
    }
}
