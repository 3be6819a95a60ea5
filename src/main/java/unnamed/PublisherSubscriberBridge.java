/*
 * Resubscribes an inner subscriber to a source Publisher each time a signal arrives, and ends that
 * inner subscriber when the signal stream completes or fails. The AtomicInteger value counts
 * pending signals so that only one thread runs the subscribe loop. innerSubscriber must be set
 * before the first signal arrives. Requests and cancellation apply to the signal stream's own
 * subscription.
 */
package unnamed;

import org.reactivestreams.Subscription;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Publisher;

public final class PublisherSubscriberBridge<T, U> extends AtomicInteger implements TypedSubscriber<Object>, Subscription {
    public final Publisher<T> source;
    public final AtomicReference<Subscription> subscription;
    public final AtomicLong requested;
    public AbstractCounterSubscriber<T, U> innerSubscriber;

    public PublisherSubscriberBridge(Publisher<T> source) {
        this.source = source;
        this.subscription = new AtomicReference<>();
        this.requested = new AtomicLong();
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // Requests made before the subscription arrives are held in requested and passed on once
        // it is set.
        SubscriptionHelper.deferredSetOnce(this.subscription, requested, subscription);
    }

    @Override
    public void onNext(Object value) {
        // each signal resubscribes the inner subscriber to the source until cancelled
        if (getAndIncrement() == 0) {
            do {
                if (subscription.get() == SubscriptionHelper.CANCELLED) {
                    return;
                }
                source.subscribe(innerSubscriber);
            } while (decrementAndGet() != 0);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        AbstractCounterSubscriber<T, U> obj = innerSubscriber;
        // Cancelling first stops the inner subscriber before its downstream sees the terminal
        // event.
        obj.cancel();
        obj.downstream.onError(throwable);
    }

    @Override
    public void onComplete() {
        AbstractCounterSubscriber<T, U> obj = innerSubscriber;
        obj.cancel();
        obj.downstream.onComplete();
    }

    @Override
    public void request(long l) {
        SubscriptionHelper.deferredRequest(subscription, requested, l);
    }

    @Override
    public void cancel() {
        SubscriptionHelper.cancel(subscription);
    }

}
