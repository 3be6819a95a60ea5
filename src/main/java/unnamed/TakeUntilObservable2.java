/*
 * Relays items from a source to an observer until a second source signals: the first item, the
 * completion or the error of that other source disposes the main upstream and ends the downstream.
 * The main observer extends AtomicInteger and uses it, together with the shared AtomicThrowable,
 * in HalfSerializer, so at most one terminal event reaches downstream and no onNext overlaps it,
 * even when the two sources call from different threads. Completion or error of the main source
 * disposes the other subscription in turn.
 */
package unnamed;

import io.reactivex.internal.util.AtomicThrowable;

import io.reactivex.internal.util.HalfSerializer;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class TakeUntilObservable2<T, U> extends UpstreamObservable<T, T> {
    public final ObservableSource<? extends U> other;

    public TakeUntilObservable2(ObservableSource<T> source, ObservableSource<? extends U> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        TakeUntilMainObserver<T, U> mainObserver = new TakeUntilObservable2.TakeUntilMainObserver(observer);
        // Downstream gets the disposable before either source is subscribed, and the other source
        // is subscribed first. If it signals while subscribing, disposing the still-empty upstream
        // reference marks it as disposed, and the later setOnce then disposes the main source's
        // disposable before any item gets through.
        observer.onSubscribe(mainObserver);
        this.other.subscribe(mainObserver.otherObserver);
        this.source.subscribe(mainObserver);
    }

    /**
     * Serves as the Disposable handed downstream. dispose cancels both subscriptions, while
     * isDisposed looks only at the main upstream.
     */
    public static final class TakeUntilMainObserver<T, U> extends AtomicInteger implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final TakeUntilObservable2.TakeUntilMainObserver<T, U>.TakeUntilOtherObserver otherObserver;
        public final AtomicThrowable errors;
        public final AtomicReference<Disposable> upstream;

        public TakeUntilMainObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference();
            this.otherObserver = new TakeUntilOtherObserver();
            this.errors = new AtomicThrowable();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this.upstream);
            DisposableHelper.dispose(this.otherObserver);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(this.upstream.get());
        }

        @Override
        public void onComplete() {
            // Once the main source finishes, the other source is no longer needed, so it is
            // disposed before the terminal event is passed on.
            DisposableHelper.dispose(this.otherObserver);
            HalfSerializer.onComplete(this.downstream, this, this.errors);
        }

        @Override
        public void onError(Throwable t) {
            DisposableHelper.dispose(this.otherObserver);
            HalfSerializer.onError(this.downstream, t, this, this.errors);
        }

        @Override
        public void onNext(T t) {
            HalfSerializer.onNext(this.downstream, t, this, this.errors);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce stores the upstream disposable only when the reference is empty. If the
            // reference was already disposed, the incoming disposable is disposed at once.
            DisposableHelper.setOnce(this.upstream, d);
        }

        /**
         * Extends AtomicReference so that it holds the other source's disposable itself. This is
         * why the main observer passes this object straight to DisposableHelper.
         */
        public final class TakeUntilOtherObserver extends AtomicReference<Disposable> implements Observer<U> {

            @Override
            public void onComplete() {
                TakeUntilObservable2.TakeUntilMainObserver<T, U> main = TakeUntilObservable2.TakeUntilMainObserver.this;
                // The other source completing without an item also ends the stream: the main
                // upstream is cancelled and downstream completes normally.
                DisposableHelper.dispose(main.upstream);
                HalfSerializer.onComplete(main.downstream, main, main.errors);
            }

            @Override
            public void onError(Throwable t) {
                TakeUntilObservable2.TakeUntilMainObserver<T, U> main = TakeUntilObservable2.TakeUntilMainObserver.this;
                DisposableHelper.dispose(main.upstream);
                HalfSerializer.onError(main.downstream, t, main, main.errors);
            }

            @Override
            public void onNext(U t) {
                // One item is enough: onNext ends the stream like onComplete, but first passes
                // this observer to DisposableHelper.
                DisposableHelper.dispose(this);
                TakeUntilObservable2.TakeUntilMainObserver<T, U> main = TakeUntilObservable2.TakeUntilMainObserver.this;
                DisposableHelper.dispose(main.upstream);
                HalfSerializer.onComplete(main.downstream, main, main.errors);
            }

            @Override
            public void onSubscribe(Disposable d) {
                DisposableHelper.setOnce(this, d);
            }
        }
    }
}
