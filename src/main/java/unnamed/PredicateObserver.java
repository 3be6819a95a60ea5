/*
 * Observer that consumes items while a predicate holds and stops at the first false. It is its own
 * Disposable, holding the upstream in its AtomicReference base. The done flag lets only the first
 * of onComplete and onError run its callback, and any later error goes to RxJavaPlugins instead.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.atomic.AtomicReference;

public final class PredicateObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

    public final Predicate<? super T> predicate;

    public final Consumer<? super Throwable> onErrorAction;

    public final Action onCompleteAction;

    public boolean done;

    public PredicateObserver(Predicate<? super T> predicate, Consumer<? super Throwable> onErrorAction, Action onCompleteAction) {
        this.predicate = predicate;
        this.onErrorAction = onErrorAction;
        this.onCompleteAction = onCompleteAction;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce rejects a second upstream, disposing it and reporting the problem to
        // RxJavaPlugins.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onNext(T value) {
        if (done) {
            return;
        }

        boolean b;
        try {
            b = predicate.test(value);
        } catch (Throwable ex) {
            ErrorReporter.report(ex);
            // Upstream is disposed before onError, so no more items arrive while the error
            // callback runs.
            DisposableHelper.dispose(this);
            onError(ex);
            return;
        }

        // Example: with the predicate x < 3 and items 1, 2, 3, the third item disposes upstream
        // and completes.
        if (!b) {
            DisposableHelper.dispose(this);
            onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (done) {
            RxJavaPlugins.onError(e);
            return;
        }
        done = true;
        try {
            onErrorAction.accept(e);
        } catch (Throwable ex) {
            ErrorReporter.report(ex);
            // Both the original error and the callback's failure are kept in one
            // CompositeException.
            RxJavaPlugins.onError(new CompositeException(e, ex));
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        try {
            onCompleteAction.run();
        } catch (Throwable ex) {
            ErrorReporter.report(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }
}
