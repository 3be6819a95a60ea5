/*
 * Wraps a source Flowable so that items reach the subscriber only while it has outstanding
 * requests. The inner subscriber asks the upstream for Long.MAX_VALUE at once and counts the
 * downstream's own requests in the AtomicLong it extends. Each item it delivers takes one off that
 * count. An item that arrives when the count is zero cancels the upstream and becomes a
 * MissingBackpressureException. After the first terminal signal the done flag drops later items,
 * and a second error goes to RxJavaPlugins instead of the subscriber.
 */
package unnamed;

import io.reactivex.internal.util.BackpressureHelper;

import org.reactivestreams.Subscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscription;

import io.reactivex.Flowable;
import io.reactivex.exceptions.MissingBackpressureException;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Cancels the upstream and signals a MissingBackpressureException
 * if the subscriber doesn't request fast enough.
 *
 * @param <T> the value type
 */
public final class BackpressureErrorFlowable<T>
extends UpstreamFlowable<T, T> {

    public BackpressureErrorFlowable(Flowable<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        // Each subscription gets its own inner subscriber, so request counts are never shared
        // between subscribers.
        source.subscribe(new BackpressureErrorSubscriber<T>(observer));
    }

    public static final class BackpressureErrorSubscriber<T>
    extends AtomicLong
    implements TypedSubscriber<T>, Subscription {

        public final Subscriber<? super T> downstream;

        /**
         * Assigned once in onSubscribe; cancel and the overflow path in onNext rely on it being
         * set by then.
         */
        public Subscription upstream;

        /**
         * Set by the first onComplete or onError, including the error that onNext raises on
         * overflow.
         */
        public boolean done;

        public BackpressureErrorSubscriber(Subscriber<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // The upstream is never throttled, so overflow is detected here rather than
                // prevented.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void cancel() {
            upstream.cancel();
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
        public void onNext(T t) {
            if (done) {
                return;
            }
            // Example: after request(2) the count is 2, two items pass and produced brings it to
            // 0, and a third item takes the else branch.
            if (get() != 0L) {
                downstream.onNext(t);
                BackpressureHelper.produced(this, 1L);
            } else {
                upstream.cancel();
                // onError sets done, so items the upstream still sends after cancel are dropped by
                // the check above.
                onError(new MissingBackpressureException("could not emit value due to lack of requests"));
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // Only positive n passes validate; BackpressureHelper.add caps the running total
                // at Long.MAX_VALUE instead of letting it overflow.
                BackpressureHelper.add(this, n);
            }
        }
    }
}
