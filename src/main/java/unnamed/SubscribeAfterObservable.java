/*
 * Delays subscribing to the source until the other ObservableSource emits its first item or
 * completes. An error from other goes downstream instead, and the source is then never subscribed.
 * One SequentialDisposable serves the downstream through both phases, holding first the other's
 * Disposable and then the source's.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes to the source Observable after the other source emits an item or completes.
 */
public final class SubscribeAfterObservable<T, U> extends Observable<T> {

    public final ObservableSource<? extends T> source;

    public final ObservableSource<U> other;

    public SubscribeAfterObservable(ObservableSource<? extends T> source, ObservableSource<U> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer<? super T> s) {
        SequentialDisposable sd = new SequentialDisposable();
        // The container is handed downstream before other is subscribed, so disposing during the
        // wait also cancels other.
        s.onSubscribe(sd);

        OtherObserver os = new OtherObserver(sd, s);
        other.subscribe(os);
    }

    public final class OtherObserver implements Observer<U> {
        public final SequentialDisposable disposables;
        public final Observer<? super T> downstream;
        public boolean done;

        public OtherObserver(SequentialDisposable sd, Observer<? super T> s) {
            this.disposables = sd;
            this.downstream = s;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // set disposes whatever it replaces, so when SourceObserver later subscribes, this
            // Disposable is disposed and other is ended.
            DisposableHelper.set(disposables, d);
        }

        /**
         * The first item acts as the start signal; done stops later items, and other's completion,
         * from subscribing the source twice.
         */
        @Override
        public void onNext(U value) {
            // ignored
            onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // An error after the start has nowhere to go downstream, so it goes to the global
                // RxJavaPlugins handler.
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

            source.subscribe(new SourceObserver());
        }

        /**
         * Relays the signals of the main source to the downstream observer.
         */
        public final class SourceObserver implements Observer<T> {
            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.set(disposables, d);
            }

            @Override
            public void onNext(T value) {
                downstream.onNext(value);
            }

            @Override
            public void onError(Throwable e) {
                // Source signals pass through unchanged; done guards only the other side.
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }
        }
    }
}
