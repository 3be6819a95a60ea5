/*
 * Completable that subscribes to an ObservableSource, drops every item and passes on only the
 * error or the completion. subscribeActual wraps the downstream in an inner observer. That
 * observer also serves as the downstream's Disposable by delegating to the upstream one. observe
 * exposes the same source as an Observable that ignores its items.
 */
package unnamed;

import io.reactivex.internal.operators.observable.ObservableIgnoreElements;
import io.reactivex.CompletableObserver;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class CompletableFromObservable<T> extends Completable implements ObservableProvider<T> {

    public final ObservableSource<T> source;

    public CompletableFromObservable(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public Observable<T> observe() {
        return new ObservableIgnoreElements<>(source);
    }

    @Override
    public void subscribeActual(final CompletableObserver observer) {
        source.subscribe(new CompletableFromObservableObserver<T>(observer));
    }

    public static final class CompletableFromObservableObserver<T> implements Observer<T>, Disposable {
        public final CompletableObserver downstream;

        /**
         * Set in onSubscribe, which the Observable contract delivers before the other calls;
         * dispose and isDisposed read it.
         */
        public Disposable upstream;

        public CompletableFromObservableObserver(CompletableObserver observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.upstream = d;
            // Hands itself on rather than the upstream Disposable, so disposing from downstream
            // goes through dispose below.
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T value) {
            // ignored
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
