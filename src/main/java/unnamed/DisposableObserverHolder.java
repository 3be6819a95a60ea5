/*
 * Base Observer that keeps the first upstream Disposable it receives. A later onSubscribe disposes
 * the newcomer and keeps the stored one. Unless the stored one is the DISPOSED marker, it also
 * reports a duplicate subscription for the concrete subclass.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

public abstract class DisposableObserverHolder<T> implements Observer<T> {
    public Disposable upstream;

    @Override
    public final void onSubscribe(Disposable d) {
        Disposable current = this.upstream;
        Class<?> cls = getClass();
        Objects.requireNonNull(d, "next is null");
        if (current != null) {
            d.dispose();
            if (current != DisposableHelper.DISPOSED) {
                PaymentUtils.reportDuplicateSubscription(cls);
            }
            return;
        }
        this.upstream = d;
    }
}
