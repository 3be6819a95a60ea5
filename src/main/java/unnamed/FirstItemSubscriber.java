/*
 * Blocking observer that keeps only the first item, disposes the upstream and releases the waiting
 * thread; an error is recorded only when no item came first.
 */
package unnamed;

import io.reactivex.internal.observers.BlockingBaseObserver;

public final class FirstItemSubscriber<T> extends BlockingBaseObserver<T> {

    public FirstItemSubscriber() {
    }

    @Override
    public void onNext(T t) {
        if (value == null) {
            value = t;
            this.upstream.dispose();
            countDown();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (value == null) {
            this.error = e;
        }
        countDown();
    }
}
