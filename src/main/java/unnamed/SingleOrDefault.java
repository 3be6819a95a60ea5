/*
 * Reduces a Flowable to at most one value. The subscriber requests everything from upstream, keeps
 * the first item, and on completion emits that item, or the default when none arrived. A second
 * item cancels upstream and signals an IllegalArgumentException. An empty source with a null
 * default either completes empty or fails with NoSuchElementException, depending on throwIfEmpty.
 * The done flag keeps any signal that follows a terminal one away from downstream.
 */
package unnamed;

import org.reactivestreams.Subscriber;

import org.reactivestreams.Subscription;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.Flowable;

import java.util.NoSuchElementException;

public final class SingleOrDefault<T> extends UpstreamFlowable<T, T> {
    public final T defaultValue;
    public final boolean throwIfEmpty;

    public SingleOrDefault(Flowable<T> flowable, T defaultValue, boolean throwIfEmpty) {
        super(flowable);
        this.defaultValue = defaultValue;
        this.throwIfEmpty = throwIfEmpty;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        this.source.subscribe(new SingleOrDefaultSubscriber<>(subscriber, this.defaultValue, this.throwIfEmpty));
    }

    public static final class SingleOrDefaultSubscriber<T> extends SingleValueSubscriber<T> implements TypedSubscriber<T> {
        public boolean done;
        public final T defaultValue;

        public final boolean throwIfEmpty;
        public Subscription upstream;

        public SingleOrDefaultSubscriber(Subscriber<? super T> downstream, T defaultValue, boolean throwIfEmpty) {
            super(downstream);
            this.defaultValue = defaultValue;
            this.throwIfEmpty = throwIfEmpty;
        }

        @Override
        public void onSubscribe(Subscription streamTarget) {
            if (SubscriptionHelper.validate(this.upstream, streamTarget)) {
                this.upstream = streamTarget;
                this.downstream.onSubscribe(this);
                // The request is unbounded so that a second item, which must become an error, is
                // never held back by backpressure.
                streamTarget.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void cancel() {
            super.cancel();
            this.upstream.cancel();
        }

        @Override
        public void onNext(T value) {
            if (!this.done) {
                // A null value field means no item has arrived yet, which relies on upstream never
                // emitting null.
                if (this.value != null) {
                    this.done = true;
                    this.upstream.cancel();
                    this.downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                    return;
                }
                this.value = value;
            }
        }

        @Override
        public void onError(Throwable error) {
            if (this.done) {
                // An error after a terminal signal cannot go downstream, so it goes to the global
                // RxJava error handler.
                RxJavaPlugins.onError(error);
                return;
            }
            this.done = true;
            this.downstream.onError(error);
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                Object obj = this.value;
                this.value = null;
                if (obj == null) {
                    obj = this.defaultValue;
                }
                // Example: an empty source with a null default and throwIfEmpty true gives
                // onError(NoSuchElementException). With throwIfEmpty false, downstream just
                // completes.
                if (obj == null) {
                    if (this.throwIfEmpty) {
                        this.downstream.onError(new NoSuchElementException());
                    } else {
                        this.downstream.onComplete();
                    }
                } else {
                    complete((T) obj);
                }
            }
        }
    }
}
