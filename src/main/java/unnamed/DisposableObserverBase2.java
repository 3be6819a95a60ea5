package unnamed;

import io.reactivex.internal.util.EndConsumerHelper;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the upstream Disposable. isDisposed is true only once the reference holds the
 * DisposableHelper.DISPOSED marker, not merely when it is empty.
 */
public abstract class DisposableObserverBase2<T> implements SingleObserver<T>, Disposable
{
    public final AtomicReference<Disposable> upstream;

    public DisposableObserverBase2()
    {
        super();
        this.upstream = new AtomicReference<Disposable>();
    }

    @Override
    public final void dispose()
    {
        DisposableHelper.dispose(this.upstream);
    }

    @Override
    public final boolean isDisposed()
    {
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onSubscribe(Disposable disposable)
    {
        EndConsumerHelper.setOnce(this.upstream, disposable, this.getClass());
    }
}
