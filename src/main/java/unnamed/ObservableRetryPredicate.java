/*
 * Resubscribes to the source after an error while the retry budget lasts and the predicate accepts
 * the error. subscribeActual gives the downstream a SequentialDisposable before the first
 * subscription, and every new upstream Disposable is swapped into it. Disposing the downstream
 * handle therefore cancels the current attempt and stops the resubscribe loop. Errors that are not
 * retried, or that arrive with the budget used up, are passed on as they are.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Predicate;

import java.util.concurrent.atomic.AtomicInteger;

public final class ObservableRetryPredicate<T> extends UpstreamObservable<T, T> {
    public final Predicate<? super Throwable> predicate;
    /**
     * Number of resubscriptions allowed; Long.MAX_VALUE means no limit.
     */
    public final long retryCount;

    public ObservableRetryPredicate(Observable<T> source, long count, Predicate<? super Throwable> predicate) {
        super(source);
        this.predicate = predicate;
        this.retryCount = count;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SequentialDisposable sd = new SequentialDisposable();
        observer.onSubscribe(sd);
        new RetryObserver<>(observer, this.retryCount, this.predicate, sd, this.source).subscribeNext();
    }

    /**
     * The AtomicInteger value is a work counter that serializes resubscriptions in subscribeNext.
     */
    public static final class RetryObserver<T> extends AtomicInteger implements Observer<T> {
        public final Observer<? super T> downstream;
        public long remaining;
        public final ObservableSource<? extends T> source;
        public final SequentialDisposable sequentialDisposable;
        public final Predicate<? super Throwable> retryPredicate;

        public RetryObserver(Observer<? super T> actual, long count, Predicate<? super Throwable> predicate, SequentialDisposable sd, ObservableSource<? extends T> source) {
            this.downstream = actual;
            this.sequentialDisposable = sd;
            this.source = source;
            this.retryPredicate = predicate;
            this.remaining = count;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // DisposableHelper.replace swaps in the new attempt's Disposable without disposing the
            // previous one, which has already terminated.
            DisposableHelper.replace(this.sequentialDisposable, d);
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // With a count of 2: the first error sees r = 2 and may retry, the second sees r = 1
            // and may retry, and the third sees r = 0 and goes downstream. That gives at most two
            // resubscriptions.
            long r = this.remaining;
            // Long.MAX_VALUE means retry without limit
            if (r != Long.MAX_VALUE) {
                this.remaining = r - 1;
            }
            if (r == 0) {
                this.downstream.onError(t);
                return;
            }
            boolean retry;
            try {
                retry = this.retryPredicate.test(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                this.downstream.onError(new CompositeException(t, e));
                return;
            }
            if (!retry) {
                this.downstream.onError(t);
                return;
            }
            subscribeNext();
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        // Resubscribes to the source; re-entrant calls are drained by the work counter
        public void subscribeNext() {
            if (getAndIncrement() == 0) {
                int missed = 1;
                do {
                    if (this.sequentialDisposable.isDisposed()) {
                        return;
                    }
                    this.source.subscribe(this);
                    missed = addAndGet(-missed);
                } while (missed != 0);
            }
        }
    }
}
