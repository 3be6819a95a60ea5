/*
 * A Single that subscribes to its source only after a second Observable emits its first item or
 * completes. If that Observable errors first, the error goes downstream and the source is never
 * subscribed. The inner observer holds the trigger's Disposable in itself as an AtomicReference.
 * The done flag makes sure the source is subscribed at most once.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.SingleObserver;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleDelayUntil<T, U> extends Single<T> {
    public final SingleSource<T> source;
    public final ObservableSource<U> other;

    public SingleDelayUntil(SingleSource<T> single, ObservableSource<U> other) {
        this.source = single;
        this.other = other;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> downstream) {
        // Only the trigger is subscribed here; the source waits until the inner observer's
        // onComplete.
        this.other.subscribe(new DelayUntilObserver<T, U>(downstream, this.source));
    }

    public static final class DelayUntilObserver<T, U> extends AtomicReference<Disposable> implements Observer<U>, Disposable {
        public final SingleObserver<? super T> downstream;
        public boolean done;
        public final SingleSource<T> source;

        public DelayUntilObserver(SingleObserver<? super T> actual, SingleSource<T> source) {
            this.downstream = actual;
            this.source = source;
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts a single upstream, and the downstream receives this observer as its
            // handle for disposal.
            if (DisposableHelper.setOnce(this, d)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(U u) {
            get().dispose();
            onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (this.done) {
                // A trigger error after the source was started cannot reach the downstream, so it
                // goes to the global handler.
                RxJavaPlugins.onError(e);
            } else {
                this.done = true;
                this.downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (this.done) {
                // Guards against a completion following an item, which would otherwise subscribe
                // the source twice.
                return;
            }
            this.done = true;
            // The wrapper delivers the source's result to the same downstream observer.
            this.source.subscribe(new SingleObserverWrapper<>(this, this.downstream));
        }
    }
}
