/*
 * Observes a completion-only source: it runs an Action on completion and a Consumer on error, and
 * keeps its upstream Disposable in itself as an AtomicReference so dispose and isDisposed work on
 * that reference.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver3 extends AtomicReference<Disposable> implements CompletionObserver2, Disposable, Consumer {
    public final Action completeAction;
    public final Consumer<? super Throwable> errorConsumer;

    /**
     * With only an action, the observer serves as its own error consumer, so errors reach accept
     * below.
     */
    public CallbackObserver3(Action action) {
        this.errorConsumer = this;
        this.completeAction = action;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Wraps the error in OnErrorNotImplementedException before giving it to
        // RxJavaPlugins.onError, marking it as an error that no consumer handled.
        Throwable th = (Throwable) obj;
        RxJavaPlugins.onError(new OnErrorNotImplementedException(th));
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        // An exception from the callback is reported and passed to RxJavaPlugins.onError, not thrown. Either way
        // the reference ends as DISPOSED, so isDisposed is true after any terminal event.
        try {
            this.completeAction.run();
        } catch (Throwable th) {
            ErrorReporter.report(th);
            RxJavaPlugins.onError(th);
        }
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onError(Throwable th) {
        try {
            this.errorConsumer.accept(th);
        } catch (Throwable th2) {
            ErrorReporter.report(th2);
            RxJavaPlugins.onError(th2);
        }
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // setOnce keeps only the first Disposable; a second one is disposed and reported through
        // RxJavaPlugins.
        DisposableHelper.setOnce(this, disposable);
    }

    public CallbackObserver3(Consumer<? super Throwable> consumer, Action action) {
        this.errorConsumer = consumer;
        this.completeAction = action;
    }
}
