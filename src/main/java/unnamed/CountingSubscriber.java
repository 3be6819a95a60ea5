/*
 * Relays each item of an inner source to an InnerResultListener and counts the items, so the
 * arbiter's outstanding request can be reduced when that source ends. On error it forwards the
 * error downstream. On completion it marks the downstream inactive and drains it; the downstream
 * must be a DrainingSubscriber.
 */
package unnamed;

import org.reactivestreams.Subscription;

import io.reactivex.internal.subscriptions.SubscriptionArbiter;

public final class CountingSubscriber<R> extends SubscriptionArbiter implements TypedSubscriber<R> {
    public final InnerResultListener<R> downstream;
    public long receivedCount;

    public CountingSubscriber(InnerResultListener<R> downstream) {
        // false: a subscription set later does not cancel the earlier one.
        super(false);
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        this.setSubscription(subscription);
    }

    @Override
    public void onNext(R value) {
        receivedCount++;
        this.downstream.onSuccess(value);
    }

    @Override
    public void onError(Throwable throwable) {
        // For example, 3 items received against a request of 10 leave 7 owed to the next
        // subscription.
        long count = receivedCount;
        if (count != 0L) {
            receivedCount = 0L;
            this.produced(count);
        }
        this.downstream.onError(throwable);
    }

    @Override
    public void onComplete() {
        long count = receivedCount;
        if (count != 0L) {
            receivedCount = 0L;
            this.produced(count);
        }
        DrainingSubscriber downstot = (DrainingSubscriber) this.downstream;
        downstot.active = false;
        downstot.drain();
    }
}
