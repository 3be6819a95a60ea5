/*
 * Resubscribes to the upstream source after each error for as long as a predicate returns true for
 * the running retry count and the error. Values and completion pass straight through. The
 * subscriber holds a single SequentialDisposable, and each new upstream subscription replaces the
 * one inside it, so disposing it stops the current attempt and every later one.
 */
package unnamed;

import io.reactivex.internal.operators.observable.AbstractObservableWithUpstream;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.SequentialDisposable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.BiPredicate;

import java.util.concurrent.atomic.AtomicInteger;

public final class ObservableRetryBiPredicate<T> extends AbstractObservableWithUpstream<T, T> {
    public final BiPredicate<? super Integer, ? super Throwable> predicate;

    public static final class RetryBiPredicateObserver<T> extends AtomicInteger implements Observer<T> {
        public final Observer<? super T> downstream;
        public final SequentialDisposable upstream;
        public final ObservableSource<? extends T> source;
        public final BiPredicate<? super Integer, ? super Throwable> predicate;
        /**
         * Counts errors seen so far; it is incremented before the predicate runs, so the first
         * test sees 1.
         */
        public int retries;

        public RetryBiPredicateObserver(Observer<? super T> actual, BiPredicate<? super Integer, ? super Throwable> predicate, SequentialDisposable sd, ObservableSource<? extends T> source) {
            this.downstream = actual;
            this.upstream = sd;
            this.source = source;
            this.predicate = predicate;
        }

        public void subscribeNext() {
            // The work-in-progress counter turns resubscription into a loop. A retry requested
            // while a subscribe call is still running only bumps the count, and the running loop
            // subscribes again instead of recursing, so sources that fail synchronously don't grow
            // the stack.
            if (getAndIncrement() == 0) {
                int missed = 1;
                do {
                    if (!this.upstream.isDisposed()) {
                        this.source.subscribe(this);
                        missed = addAndGet(-missed);
                    } else {
                        return;
                    }
                } while (missed != 0);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.replace(this.upstream, d);
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            boolean b;
            try {
                // For example, a source that fails three times with predicate (n, e) -> n < 3 is
                // retried after errors 1 and 2, and the third error goes downstream.
                b = this.predicate.test(++this.retries, e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // A throwing predicate ends the stream with both the original error and the
                // predicate's error.
                this.downstream.onError(new CompositeException(e, ex));
                return;
            }
            if (b) {
                subscribeNext();
            } else {
                this.downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }
    }

    public ObservableRetryBiPredicate(Observable<T> source, BiPredicate<? super Integer, ? super Throwable> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SequentialDisposable sd = new SequentialDisposable();
        observer.onSubscribe(sd);
        new RetryBiPredicateObserver<>(observer, this.predicate, sd, this.source).subscribeNext();
    }
}
