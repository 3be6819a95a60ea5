/*
 * Wraps an ObservableSource so subscribers receive every signal unchanged, while the upstream
 * Disposable stays behind a PassthroughObserver. Because the wrapper is not a fuseable queue,
 * downstream cannot fuse with the upstream and must dispose through the wrapper.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class PassthroughObservable<T> extends UpstreamObservable<T, T> {
    public PassthroughObservable(ObservableSource<T> observableSource) {
        super(observableSource);
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new PassthroughObserver<>(observer));
    }

    public static final class PassthroughObserver<T> implements Observer<T>, Disposable {
        public Disposable upstream;
        public final Observer<? super T> downstream;

        public PassthroughObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second or null Disposable and disposes the extra one. As a
            // result, upstream is set at most once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // Downstream is given this wrapper, not d, so the upstream Disposable is never
                // exposed to it.
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            this.downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void dispose() {
            // Both dispose and isDisposed rely on onSubscribe having run first, because upstream
            // is null until then.
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
