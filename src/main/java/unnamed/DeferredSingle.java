/*
 * Single that calls its supplier anew for every subscriber and subscribes that subscriber to the
 * returned source, so each subscription gets a fresh source.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.SingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class DeferredSingle<T> extends Single<T> {
    public final Callable<? extends SingleSource<? extends T>> singleSupplier;

    public DeferredSingle(Callable<? extends SingleSource<? extends T>> callable) {
        this.singleSupplier = callable;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> singleObserver) {
        SingleSource source;
        // If the supplier throws or returns null, the observer still gets onSubscribe with an
        // empty disposable before onError, since the Single protocol needs onSubscribe first.
        // Fatal errors are rethrown by throwIfFatal instead of being delivered.
        try {
            Object objCall = this.singleSupplier.call();
            Objects.requireNonNull(objCall, "The singleSupplier returned a null SingleSource");
            source = (SingleSource) objCall;
        } catch (Throwable th) {
            Exceptions.throwIfFatal(th);
            singleObserver.onSubscribe(EmptyDisposable.INSTANCE);
            singleObserver.onError(th);
            return;
        }
        source.subscribe(singleObserver);
    }
}
