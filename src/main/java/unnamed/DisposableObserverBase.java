package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableObserverBase<T> implements Observer<T>, Disposable {
    public final AtomicReference<Disposable> disposableRef = new AtomicReference();

    @Override
    public final void dispose() {
        DisposableRefs.dispose(this.disposableRef);
    }

    @Override
    public final boolean isDisposed() {
        // A reference that is still null, before onSubscribe, counts as not disposed.
        return this.disposableRef.get() == DisposableRefs.DISPOSED;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // getClass() identifies this observer to the setOnce helper.
        PaymentUtils.setOnce(this.disposableRef, disposable, getClass());
    }
}
