/*
 * SingleObserver that forwards success and error to a downstream observer. Instead of passing
 * onSubscribe on, it stores the upstream disposable in a shared atomic reference, so whoever holds
 * that reference can cancel the upstream.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleObserverWrapper<T> implements SingleObserver<T> {
    public final AtomicReference<Disposable> disposableRef;
    public final SingleObserver<? super T> downstream;

    public SingleObserverWrapper(AtomicReference<Disposable> disposableRef, SingleObserver<? super T> downstream) {
        this.disposableRef = disposableRef;
        this.downstream = downstream;
    }

    @Override
    public void onError(Throwable error) {
        this.downstream.onError(error);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // DisposableHelper.set disposes any previous disposable it replaces, and disposes the new
        // one at once if the reference already holds the disposed marker.
        DisposableHelper.set(this.disposableRef, disposable);
    }

    @Override
    public void onSuccess(T value) {
        this.downstream.onSuccess(value);
    }
}
