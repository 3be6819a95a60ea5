/*
 * Adapts one Action into a Completable. Each subscription runs the action synchronously on the
 * subscribing thread. It then reports completion, or the thrown error, unless the disposable
 * handed to the observer reports disposed by then.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.CompletableObserver;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

/**
 * A Completable that runs an action on subscription and then completes, or signals the
 * action's error.
 */
public final class ActionCompletable extends Completable {

    public final Action action;

    public ActionCompletable(Action action) {
        this.action = action;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        final Disposable d = RxUtils2.emptyDisposable();
        // The observer receives the disposable before the action runs, so the disposed checks
        // below see any disposal made through it during or before the run.
        observer.onSubscribe(d);

        try {
            action.run();
        } catch (final Throwable e) {
            // Fatal errors are rethrown to the caller rather than delivered as onError.
            Exceptions.throwIfFatal(e);

            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                // Once disposed, the error cannot go to the observer, so it is sent to RxJava's
                // global error handler instead of being lost.
                RxJavaPlugins.onError(e);
            }

            // Returning here keeps a failed action from also signalling completion.
            return;
        }

        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
