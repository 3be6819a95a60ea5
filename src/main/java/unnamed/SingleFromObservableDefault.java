/*
 * Turns an Observable into a Single that succeeds with the last value the source emitted, or with
 * a default when the source completes empty. DefaultSingleObserver subscribes to the source, keeps
 * only the most recent onNext value and decides the outcome in onComplete; errors pass through
 * unchanged.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.SingleObserver;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.NoSuchElementException;

public final class SingleFromObservableDefault<T> extends Single<T> {
    public final ObservableSource<T> source;
    public final T defaultValue;

    public static final class DefaultSingleObserver<T> implements Observer<T>, Disposable {
        public final SingleObserver<? super T> downstream;
        public final T defaultValue;
        public Disposable upstream;
        /**
         * Overwritten by each onNext, so only the last item survives; for example, a source
         * emitting 1, 2, 3 yields 3.
         */
        public T value;

        public DefaultSingleObserver(SingleObserver<? super T> actual, T defaultValue) {
            this.downstream = actual;
            this.defaultValue = defaultValue;
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
            // From here on, isDisposed reports true.
            this.upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return this.upstream == DisposableHelper.DISPOSED;
        }

        @Override
        public void onComplete() {
            this.upstream = DisposableHelper.DISPOSED;
            T v = this.value;
            if (v != null) {
                this.value = null;
                this.downstream.onSuccess(v);
                return;
            }
            // For an empty source the default is used if it is non-null; otherwise the Single
            // fails with NoSuchElementException.
            v = this.defaultValue;
            if (v != null) {
                this.downstream.onSuccess(v);
            } else {
                this.downstream.onError(new NoSuchElementException());
            }
        }

        @Override
        public void onError(Throwable e) {
            this.upstream = DisposableHelper.DISPOSED;
            // Drops any held value so the error path keeps no reference to it.
            this.value = null;
            this.downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            this.value = t;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe once upstream is set and disposes the new one,
            // so downstream receives onSubscribe only once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }
    }

    public SingleFromObservableDefault(ObservableSource<T> o, T defaultValue) {
        this.source = o;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        this.source.subscribe(new DefaultSingleObserver<>(observer, this.defaultValue));
    }
}
