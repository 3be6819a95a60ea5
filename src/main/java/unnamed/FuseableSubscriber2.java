/*
 * Base for a subscriber sitting between an upstream and a downstream: it passes requests and
 * cancellation upstream and exposes the upstream's queue to the downstream when the upstream
 * supports fusion. The done flag lets at most one terminal signal reach the downstream.
 */
package unnamed;

import io.reactivex.internal.fuseable.QueueSubscription;

import org.reactivestreams.Subscriber;

import org.reactivestreams.Subscription;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public abstract class FuseableSubscriber2<T, R> implements TypedSubscriber<T>, QueueSubscription<R> {
    public final Subscriber<? super R> downstream;
    public int fusionMode;
    /**
     * Set only when the upstream subscription is a QueueSubscription; clear and isEmpty use it
     * without a null check, so they need that case.
     */
    public QueueSubscription<T> queue;
    public boolean done;
    public Subscription upstream;

    public FuseableSubscriber2(Subscriber<? super R> rxObserver) {
        this.downstream = rxObserver;
    }

    @Override
    public void clear() {
        this.queue.clear();
    }

    @Override
    public void cancel() {
        this.upstream.cancel();
    }

    @Override
    public boolean isEmpty() {
        return this.queue.isEmpty();
    }

    @Override
    public final boolean offer(R value) {
        // In a fused pair the downstream only polls, so offering is refused.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onComplete() {
        if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (this.done) {
            // A terminal error after done cannot go downstream, so it goes to the global RxJava
            // error handler instead of being dropped.
            RxJavaPlugins.onError(e);
        } else {
            this.done = true;
            this.downstream.onError(e);
        }
    }

    @Override
    public final void onSubscribe(Subscription streamSubscription) {
        // validate rejects a second subscription while upstream is already set, so the assignments
        // and the downstream onSubscribe happen once.
        if (SubscriptionHelper.validate(this.upstream, streamSubscription)) {
            this.upstream = streamSubscription;
            if (streamSubscription instanceof QueueSubscription) {
                this.queue = (QueueSubscription) streamSubscription;
            }
            // queue is set before the downstream sees this object, so it can request fusion from
            // inside its onSubscribe.
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void request(long n) {
        this.upstream.request(n);
    }

    // Requests fusion from the upstream queue unless a boundary is requested, remembering the granted mode
    public final int requestFusion(int mode) {
        QueueSubscription<T> fuseable = this.queue;
        if (fuseable != null && (mode & 4) == 0) {
            int granted = fuseable.mapIndex(mode);
            if (granted != 0) {
                // fusionMode keeps the last non-zero grant; a refusal leaves any earlier value.
                // Example: mode 4 or 6 has bit 4 set, so 0 is returned without asking the queue.
                this.fusionMode = granted;
            }
            return granted;
        }
        return 0;
    }
}
