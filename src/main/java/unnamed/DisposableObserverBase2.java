package unnamed;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the upstream Disposable. isDisposed is true only once the reference holds the
 * DisposableUtil.DISPOSED marker, not merely when it is empty.
 */
public abstract class DisposableObserverBase2<T> implements ValueObserver<T>, Disposable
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
        DisposableUtil.dispose(this.upstream);
    }

    @Override
    public final boolean isDisposed()
    {
        return this.upstream.get() == DisposableUtil.DISPOSED;
    }

    @Override
    public final void onSubscribe(Disposable disposable)
    {
        PaymentUtils.setOnce(this.upstream, disposable, this.getClass());
    }
}
