/*
 * Maybe that succeeds with a Flowable's only item, completes empty when it has none, and errors
 * when a second item arrives. SingleElementSubscriber requests everything, keeps the first item in
 * value and delivers it at onComplete. asFlowable provides a SingleOrDefault over the same source.
 */
package unnamed;

import io.reactivex.MaybeObserver;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.plugins.RxJavaPlugins;

import org.reactivestreams.Subscription;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;

public final class FlowableSingleElementMaybe<T> extends Maybe<T> implements FlowableSupplier<T> {
    public final Flowable<T> source;

    public FlowableSingleElementMaybe(Flowable<T> source) {
        this.source = source;
    }

    @Override
    public Flowable<T> asFlowable() {
        return new SingleOrDefault<>(this.source, null, false);
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        this.source.subscribe(new SingleElementSubscriber<>(observer));
    }

    public static final class SingleElementSubscriber<T> implements TypedSubscriber<T>, Disposable {
        public final MaybeObserver<? super T> downstream;
        public boolean done;
        public Subscription upstream;
        public T value;

        public SingleElementSubscriber(MaybeObserver<? super T> delegate) {
            this.downstream = delegate;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                this.downstream.onSubscribe(this);
                subscription.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void dispose() {
            this.upstream.cancel();
            this.upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return this.upstream == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onNext(T t) {
            if (this.done) {
                return;
            }
            // A stored value means this is the second item: upstream is cancelled and
            // IllegalArgumentException is sent.
            if (this.value != null) {
                this.done = true;
                this.upstream.cancel();
                this.upstream = SubscriptionHelper.CANCELLED;
                this.downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                return;
            }
            // The first item is held until onComplete instead of being emitted at once.
            this.value = t;
        }

        @Override
        public void onError(Throwable t) {
            if (this.done) {
                // An error after a terminal signal goes to the global RxJavaPlugins handler.
                RxJavaPlugins.onError(t);
                return;
            }
            this.done = true;
            this.upstream = SubscriptionHelper.CANCELLED;
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (this.done) {
                return;
            }
            this.done = true;
            this.upstream = SubscriptionHelper.CANCELLED;
            T v = this.value;
            // Cleared before delivery. One item gives onSuccess and zero items give onComplete.
            this.value = null;
            if (v == null) {
                this.downstream.onComplete();
            } else {
                this.downstream.onSuccess(v);
            }
        }
    }
}
