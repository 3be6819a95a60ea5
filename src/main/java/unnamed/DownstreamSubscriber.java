/*
 * Adapts a completion-only observer to a downstream RxObserver. Completion and errors pass
 * straight through. The object itself is handed downstream as the Subscription, so cancelling
 * disposes the upstream.
 */
package unnamed;

import org.reactivestreams.Subscription;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.disposables.Disposable;

public final class DownstreamSubscriber<T> implements CompletionObserver2, Subscription {
    public final RxObserver<? super T> downstream;
    public Disposable upstream;

    public DownstreamSubscriber(RxObserver<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void cancel() {
        // Relies on onSubscribe having stored upstream first.
        upstream.dispose();
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The helper rejects a null or second disposable, so upstream is set once and downstream
        // is subscribed once.
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void request(long n) {

    }
}
