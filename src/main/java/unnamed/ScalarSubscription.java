/*
 * Reactive Streams subscription that delivers one fixed value and then completes, and also serves
 * as a one-item queue under synchronous fusion. Its integer state is 0 before delivery, 1 once the
 * value is requested, polled or cleared, and 2 after cancel.
 */
package unnamed;

import io.reactivex.internal.fuseable.QueueSubscription;

import org.reactivestreams.Subscriber;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicInteger;

public final class ScalarSubscription<T> extends AtomicInteger implements QueueSubscription<T> {
    public final Subscriber<? super T> subscriber;
    public final T value;

    public ScalarSubscription(Subscriber<? super T> subscriber, T value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override
    public void request(long n) {
        // Any valid request triggers delivery, but compareAndSet(0, 1) lets only the first one
        // emit. A non-positive n is reported by validate and ignored.
        if (!SubscriptionHelper.validate(n) || !compareAndSet(0, 1)) {
            return;
        }
        Subscriber<? super T> subscriber = this.subscriber;
        subscriber.onNext(this.value);
        // State 2 means cancelled during onNext
        if (get() != 2) {
            subscriber.onComplete();
        }
    }

    @Override
    public void cancel() {
        // Cancelling before a request leaves state 2, so the compareAndSet in request fails and
        // nothing is emitted.
        lazySet(2);
    }

    @Override
    public boolean offer(T t) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public T poll() {
        if (get() == 0) {
            lazySet(1);
            return this.value;
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        // Reports empty once the value has been taken, cleared or cancelled.
        return get() != 0;
    }

    @Override
    public void clear() {
        lazySet(1);
    }

    @Override
    public int requestFusion(int requestedMode) {
        // Grants only SYNC. For example, ANY (3) yields SYNC (1), while ASYNC (2) yields NONE (0).
        return requestedMode & 1;
    }
}
