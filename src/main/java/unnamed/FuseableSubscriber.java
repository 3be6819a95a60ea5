/*
 * Base for operators that sit between an upstream Subscription and a downstream ValuePredicate.
 * request and cancel go straight to the upstream, while clear and isEmpty use the captured queue.
 * onSubscribe stores the upstream and, when it is a QueueSubscription, keeps it for fusion before
 * passing itself downstream. The done flag lets only one terminal signal through: a later
 * onComplete is dropped and a later onError goes to RxJavaPlugins.onError.
 */
package unnamed;

import io.reactivex.internal.fuseable.QueueSubscription;

import org.reactivestreams.Subscription;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

public abstract class FuseableSubscriber<T, R> implements ValuePredicate<T>, QueueSubscription<R> {

    public final ValuePredicate<? super R> downstream;

    public Subscription upstream;

    public QueueSubscription<T> queue;

    public boolean done;

    public int sourceMode;

    public FuseableSubscriber(ValuePredicate<? super R> downstream) {
        this.downstream = downstream;
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    public final void onSubscribe(Subscription s) {
        // SubscriptionHelper.validate rejects a second subscription, so only the first upstream is
        // stored.
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;
            if (s instanceof QueueSubscription) {
                this.queue = (QueueSubscription<T>)s;
            }

            downstream.onSubscribe(this);
        }
    }

    /**
     * Reports the error, cancels the upstream and signals onError.
     * @param t the error to deliver
     */
    public final void fail(Throwable t) {
        ErrorReporter.report(t);
        upstream.cancel();
        onError(t);
    }

    @Override
    public void cancel() {
        this.upstream.cancel();
    }

    /**
     * Valid only when the upstream was a QueueSubscription, since queue otherwise stays null;
     * isEmpty has the same precondition.
     */
    @Override
    public void clear() {
        queue.clear();
    }

    public final int requestFusion(int mode) {
        QueueSubscription<T> qs = this.queue;
        // Fusion is refused with 0 when no queue was captured or bit 4 of mode is set; e.g. mode 7
        // returns 0 while mode 3 goes to the queue, and a nonzero answer is recorded in
        // sourceMode.
        if (qs != null && (mode & 4) == 0) {
            int m = qs.mapIndex(mode);
            if (m != 0) {
                this.sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public final boolean offer(R value) {
        // Offering into this queue is unsupported, so callers can only read from it.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

}
