/*
 * Relays success, error and completion straight to a downstream SingleCallback, keeping the
 * upstream Disposable in its own AtomicReference slot. dispose() disposes both that slot and the
 * separate SequentialDisposable, while isDisposed() looks only at the upstream slot.
 */
package unnamed;

import io.reactivex.internal.disposables.SequentialDisposable;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class ForwardingSingleObserver<T> extends AtomicReference<Disposable> implements SingleCallback<T>, Disposable {

    public final SingleCallback<? super T> downstream;

    public final SequentialDisposable disposables;

    public ForwardingSingleObserver(SingleCallback<? super T> downstream) {
        this.downstream = downstream;
        disposables = new SequentialDisposable();
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
        DisposableHelper.dispose(disposables);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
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
        // setOnce keeps the first disposable; a second one is disposed and reported as a protocol
        // error instead of replacing it.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(T t) {
        downstream.onSuccess(t);
    }
}
