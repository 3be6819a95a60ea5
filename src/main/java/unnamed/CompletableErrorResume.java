/*
 * Turns errors from a Completable source into normal completion when a predicate accepts them.
 * onSubscribe and onComplete pass straight through. onError asks the predicate whether to complete
 * or to forward the error.
 */
package unnamed;

import io.reactivex.CompletableObserver;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Predicate;

public final class CompletableErrorResume extends Completable {

    public final CompletableSource source;

    public final Predicate<? super Throwable> predicate;

    public CompletableErrorResume(CompletableSource source, Predicate<? super Throwable> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(final CompletableObserver observer) {
        source.subscribe(new ErrorResumeObserver(observer));
    }

    public final class ErrorResumeObserver implements CompletableObserver {
        public final CompletableObserver observer;

        public ErrorResumeObserver(CompletableObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The upstream Disposable is handed down unchanged, so disposing downstream disposes
            // the source directly.
            observer.onSubscribe(d);
        }

        @Override
        public void onComplete() {
            observer.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            boolean shouldResume;

            // If the predicate itself throws, its exception goes to ErrorReporter.report. The
            // downstream then gets a CompositeException holding the original error first and the
            // predicate's exception second.
            try {
                shouldResume = predicate.test(e);
            } catch (Throwable ex) {
                ErrorReporter.report(ex);
                observer.onError(new CompositeException(e, ex));
                return;
            }

            if (shouldResume)
                observer.onComplete();
            else
                observer.onError(e);
        }
    }
}
