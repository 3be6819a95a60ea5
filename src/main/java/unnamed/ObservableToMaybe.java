/*
 * Turns an Observable source into a Maybe: no items completes empty, one item succeeds with it,
 * and a second item disposes the source and fails with IllegalArgumentException. Each subscriber
 * gets its own ToMaybeObserver, which holds the pending item until completion.
 */
package unnamed;

import io.reactivex.MaybeObserver;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Maybe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ObservableToMaybe<T> extends Maybe<T> {
    public final ObservableSource<T> source;

    public ObservableToMaybe(ObservableSource<T> source) {
        this.source = source;
    }

    // subscribes the given observer to the source
    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new ToMaybeObserver<>(observer));
    }

    public static final class ToMaybeObserver<T> implements Observer<T>, Disposable {
        public final MaybeObserver<? super T> downstream;

        public Disposable upstream;

        public boolean done;

        public T value;

        public ToMaybeObserver(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second upstream, so only the first subscription is forwarded
            // downstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            // A held value marks that one item already arrived; this relies on items never being
            // null, as RxJava requires.
            if (this.value != null) {
                done = true;
                upstream.dispose();
                downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                return;
            }

            this.value = value;
        }

        @Override
        public void onError(Throwable e) {
            // Errors arriving after a terminal event go to the global RxJava error handler instead
            // of downstream.
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;

            // The value is cleared before it is emitted, so the observer keeps no reference to it
            // afterwards.
            T v = value;
            value = null;
            if (v == null) {
                downstream.onComplete();
            } else {
                downstream.onSuccess(v);
            }
        }
    }
}
