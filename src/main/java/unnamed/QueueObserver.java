/*
 * Observer that turns every signal into a queue entry so a consumer can drain them elsewhere.
 * Items are offered as they are, and completion and errors are offered as NotificationLite
 * markers. The upstream Disposable is kept as this AtomicReference's value. dispose offers
 * SENTINEL only on the call that actually disposes, so the consumer sees it at most once.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

public final class QueueObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
    public static final Object SENTINEL = new Object();
    public final Queue<Object> queue;

    public QueueObserver(Queue<Object> queue) {
        this.queue = queue;
    }

    @Override
    public void dispose() {
        if (DisposableHelper.dispose(this)) {
            this.queue.offer(SENTINEL);
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        this.queue.offer(NotificationLite.complete());
    }

    @Override
    public void onError(Throwable e) {
        this.queue.offer(NotificationLite.error(e));
    }

    @Override
    public void onNext(T t) {
        this.queue.offer(t);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        DisposableHelper.setOnce(this, disposable);
    }
}
