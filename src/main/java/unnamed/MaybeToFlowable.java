/*
 * Adapts a Maybe source into a Flowable that emits at most one item. Each subscriber gets its own
 * bridging subscriber, which subscribes to the source. A success value goes through the deferred
 * scalar subscription, which emits it and completes once downstream has requested; an empty Maybe
 * simply completes.
 */
package unnamed;

import io.reactivex.internal.subscriptions.DeferredScalarSubscription;

import io.reactivex.MaybeObserver;
import org.reactivestreams.Subscriber;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Flowable;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;

public final class MaybeToFlowable<T> extends Flowable<T> {
    public final MaybeSource<T> source;

    public MaybeToFlowable(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        this.source.subscribe(new MaybeToFlowableSubscriber<>(subscriber));
    }

    public static final class MaybeToFlowableSubscriber<T> extends DeferredScalarSubscription<T> implements MaybeObserver<T> {
        public Disposable upstream;

        public MaybeToFlowableSubscriber(Subscriber<? super T> actual) {
            super(actual);
        }

        @Override
        public void cancel() {
            // Cancelling marks the scalar subscription as cancelled and also disposes the Maybe so
            // its work stops.
            super.cancel();
            this.upstream.dispose();
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe: it disposes the new disposable and keeps the
            // first, so downstream is only subscribed once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            // complete either emits the value and completes at once if a request is pending, or
            // holds the value until request is called.
            complete(value);
        }
    }
}
