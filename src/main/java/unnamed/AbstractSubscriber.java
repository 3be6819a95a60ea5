package unnamed;

import org.reactivestreams.Subscription;
import io.reactivex.internal.util.EndConsumerHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An abstract base {@link TypedSubscriber} that requests everything from the upstream
 * once subscribed and that can be disposed, which cancels the upstream
 * {@link StreamSubscription} and disposes the held resources.
 * @param <T> the received value type
 */
public abstract class AbstractSubscriber<T> implements TypedSubscriber<T>, Disposable {

    public final AtomicReference<Subscription> subscription;

    public final DisposableList resources;

    public final AtomicLong requested;

    public AbstractSubscriber() {
        this.subscription = new AtomicReference<>();
        this.resources = new DisposableList();
        this.requested = new AtomicLong();
    }

    @Override
    public final void onSubscribe(Subscription s) {
        Class<?> type = getClass();
        Objects.requireNonNull(s, "next is null");
        boolean set;
        // Only the first subscription is kept. A later one is cancelled at once and reported,
        // unless the slot holds CANCELLED because this was disposed.
        if (!subscription.compareAndSet(null, s)) {
            s.cancel();
            if (subscription.get() != SubscriptionHelper.CANCELLED) {
                EndConsumerHelper.reportDoubleSubscription(type);
            }
            set = false;
        } else {
            set = true;
        }
        if (set) {
            // Demand recorded before subscribing is forwarded now, and reset to 0 so it is not
            // sent twice.
            long missed = requested.getAndSet(0L);
            if (missed != 0L) {
                s.request(missed);
            }
            // request an unbounded amount once subscribed
            SubscriptionHelper.deferredRequest(subscription, requested, Long.MAX_VALUE);
        }
    }

    @Override
    public final void dispose() {
        // Resources are disposed only when cancel reports true, so repeated dispose calls do not
        // dispose them again.
        if (SubscriptionHelper.cancel(subscription)) {
            resources.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        // Before any subscription the slot is null, so this returns false.
        return subscription.get() == SubscriptionHelper.CANCELLED;
    }
}
