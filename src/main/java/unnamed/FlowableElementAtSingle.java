/*
 * Single that emits the item at a zero-based index of a Flowable, or a default when the source
 * completes first. subscribeActual wraps the observer in ElementAtSubscriber, which requests
 * everything, counts items and cancels upstream once the target index arrives. asFlowable gives
 * the same operation as an ElementAtFlowable.
 */
package unnamed;

import io.reactivex.SingleObserver;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscription;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.NoSuchElementException;

public final class FlowableElementAtSingle<T> extends Single<T> implements FlowableSupplier<T> {

    public final Flowable<T> source;

    public final long index;

    public final T defaultValue;

    public FlowableElementAtSingle(Flowable<T> source, long index, T defaultValue) {
        this.source = source;
        this.index = index;
        this.defaultValue = defaultValue;
    }

    @Override
    public Flowable<T> asFlowable() {
        return new ElementAtFlowable<T>(source, index, defaultValue, true);
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new ElementAtSubscriber<>(observer, index, defaultValue));
    }

    /**
     * Also acts as the Disposable handed downstream, so disposing cancels the upstream
     * subscription.
     */
    public static final class ElementAtSubscriber<T> implements TypedSubscriber<T>, Disposable {

        public final SingleObserver<? super T> downstream;

        public final T defaultItem;

        public final long targetIndex;

        public Subscription upstream;

        /**
         * Counts items seen before the target; done blocks further signals after a terminal one.
         */
        public long count;

        public boolean done;

        public ElementAtSubscriber(SingleObserver<? super T> actual, long index, T defaultItem) {
            this.downstream = actual;
            this.targetIndex = index;
            this.defaultItem = defaultItem;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate rejects a second subscription and keeps the first.
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
                // An unbounded request is used since items before the index are dropped, not
                // buffered.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void dispose() {
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            long c = count;
            // With index 2, the items at counts 0 and 1 only raise count, and the third one
            // succeeds.
            if (c == targetIndex) {
                // done is set and upstream cancelled before onSuccess, so later onNext calls from
                // the source are ignored.
                done = true;
                upstream.cancel();
                upstream = SubscriptionHelper.CANCELLED;
                downstream.onSuccess(t);
                return;
            }
            count = c + 1;
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // An error after a terminal signal goes to the global RxJavaPlugins handler, since
                // downstream has already finished.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            upstream = SubscriptionHelper.CANCELLED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            upstream = SubscriptionHelper.CANCELLED;
            if (!done) {
                done = true;

                // Reached when the source completes with fewer than index + 1 items, for example
                // index 5 and 3 items: a non-null default succeeds, and a null default gives
                // NoSuchElementException.
                T v = defaultItem;
                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onError(new NoSuchElementException());
                }
            }
        }
    }
}
