/*
 * Operator that wraps its source and subscribes one ElementAtSubscriber per downstream subscriber.
 * The subscriber requests the whole source without bound, counts items, and passes the chosen item
 * to complete from its ScalarSubscription base. The done flag keeps at most one terminal signal
 * going downstream.
 */
package unnamed;

import org.reactivestreams.Subscriber;

import org.reactivestreams.Subscription;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.Flowable;

import java.util.NoSuchElementException;

/**
 * Emits the item at the given index of the source. If the source completes before that index, emits the default item;
 * without a default item, signals a NoSuchElementException if errorIfMissing is set, otherwise just completes.
 *
 * @param <T> the value type
 */
public final class ElementAtFlowable<T> extends UpstreamFlowable<T, T> {
    public final long index;
    public final T defaultItem;
    public final boolean errorIfMissing;

    public ElementAtFlowable(Flowable<T> source, long index, T defaultItem, boolean errorIfMissing) {
        super(source);
        this.index = index;
        this.defaultItem = defaultItem;
        this.errorIfMissing = errorIfMissing;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        source.subscribe(new ElementAtSubscriber<T>(observer, index, defaultItem, errorIfMissing));
    }

    public static final class ElementAtSubscriber<T> extends ScalarSubscription<T> implements TypedSubscriber<T> {

        public final long index;
        public final T defaultItem;

        public Subscription upstream;

        /**
         * Count of items skipped so far, which equals the index of the next item. Example: with
         * index 2, seen goes 0, 1, 2, so the third onNext is emitted.
         */
        public long seen;

        public boolean done;

        public final boolean errorIfMissing;

        public ElementAtSubscriber(Subscriber<? super T> actual, long index, T defaultItem, boolean errorIfMissing) {
            super(actual);
            this.index = index;
            this.defaultItem = defaultItem;
            this.errorIfMissing = errorIfMissing;
        }

        @Override
        public void onSubscribe(Subscription d) {
            if (SubscriptionHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);

                // Requests everything at once because the index items before the target must be
                // consumed whatever the downstream demand.
                d.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            // Also cancels upstream so the source stops producing after the downstream cancels.
            upstream.cancel();
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            long i = seen;
            if (i == index) {
                done = true;
                // Cancels upstream before completing so no further items are expected, and done
                // drops any that still arrive.
                upstream.cancel();
                complete(t);
                return;
            }
            seen = i + 1;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // An error after termination cannot go downstream, so it goes to the global RxJava
                // error handler.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                T v = defaultItem;
                // A null default means none was given, so a missing index either errors or
                // completes empty.
                if (v != null) {
                    complete(v);
                } else {
                    if (errorIfMissing) {
                        downstream.onError(new NoSuchElementException());
                    } else {
                        downstream.onComplete();
                    }
                }
            }
        }
    }
}
