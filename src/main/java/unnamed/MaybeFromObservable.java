/*
 * Adapts an ObservableSource to a Maybe. Each subscriber gets its own LastValueObserver, which
 * keeps only the latest onNext value and, on completion, delivers it through onSuccess or
 * completes empty; errors are forwarded and the held value is dropped. Disposing the Maybe
 * disposes the upstream subscription.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.MaybeObserver;

import io.reactivex.Maybe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

// Completes with the last value the source emitted, or empty if it emitted none.
public final class MaybeFromObservable<T> extends Maybe<T> {

    public final ObservableSource<T> source;

    public MaybeFromObservable(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new LastValueObserver<>(observer));
    }

    public static final class LastValueObserver<T> implements Observer<T>, Disposable {

        public final MaybeObserver<? super T> downstream;
        public Disposable upstream;
        public T value;

        public LastValueObserver(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe while one is already held, so downstream is
            // told only once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == DisposableHelper.DISPOSED;
        }

        @Override
        public void onNext(T t) {
            // Each item overwrites the last: for A, B, C then completion, downstream gets
            // onSuccess(C).
            this.value = t;
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            value = null;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // Marking DISPOSED makes isDisposed report true after a terminal event, as onError
            // also does.
            upstream = DisposableHelper.DISPOSED;
            T v = value;
            // RxJava forbids null items, so null here means nothing was emitted.
            if (v != null) {
                value = null;
                downstream.onSuccess(v);
            } else {
                downstream.onComplete();
            }
        }
    }
}
