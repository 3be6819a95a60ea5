/*
 * Adapts a single-value source into a Flowable: each subscription wraps the downstream subscriber
 * in a ToFlowableSubscriber and subscribes it to the source. The wrapper turns the upstream
 * Disposable into a subscription for the downstream. It completes with the success value through
 * DeferredScalarSubscription, which emits that value once it has been requested. Errors pass
 * straight through, and cancelling also disposes the upstream.
 */
package unnamed;

import io.reactivex.internal.subscriptions.DeferredScalarSubscription;

import io.reactivex.SingleObserver;
import org.reactivestreams.Subscriber;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Flowable;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

public final class SingleAsFlowable<T> extends Flowable<T>
{
    public final SingleSource<? extends T> source;

    public SingleAsFlowable(SingleSource<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new SingleAsFlowable.ToFlowableSubscriber<>(s));
    }

    public static final class ToFlowableSubscriber<T> extends DeferredScalarSubscription<T> implements SingleObserver<T> {

        public Disposable upstream;

        public ToFlowableSubscriber(Subscriber<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void cancel() {
            super.cancel();
            upstream.dispose();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second or null Disposable, disposing the extra one, so
            // downstream.onSubscribe runs only once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            complete(value);
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }
    }
}
