/*
 * Abstract RxJava observer base that keeps its upstream Disposable in an atomic reference, so
 * subclasses can be cancelled through dispose. isDisposed turns true once dispose swaps in the
 * shared DISPOSED marker.
 */
package unnamed;

import io.reactivex.internal.util.EndConsumerHelper;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableObserverBase<T> implements Observer<T>, Disposable {
    public final AtomicReference<Disposable> disposableRef = new AtomicReference();

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this.disposableRef);
    }

    @Override
    public final boolean isDisposed() {
        return this.disposableRef.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // A second subscription is rejected by setOnce, which disposes the extra Disposable and,
        // unless already disposed, reports a double subscription that names this class.
        EndConsumerHelper.setOnce(this.disposableRef, disposable, getClass());
    }
}
