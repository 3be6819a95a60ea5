/*
 * Emits the single value returned by a Callable to each subscriber, calling the Callable once per
 * subscription. It also implements Callable itself, so call() returns the same value directly
 * without going through a subscription. In both paths a null result is turned into a
 * NullPointerException.
 */
package unnamed;

import io.reactivex.internal.observers.DeferredScalarDisposable;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * An Observable that calls a Callable on subscription.
 *
 * @param <T> the value type
 */
public final class CallableObservable<T> extends Observable<T> implements Callable<T> {
    public final Callable<? extends T> callable;

    public CallableObservable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    /**
     * Lets callers read the value synchronously; a null result throws NullPointerException instead
     * of being returned.
     */
    @Override
    public T call() throws Exception {
        T t = callable.call();
        Objects.requireNonNull(t, "The callable returned a null value");
        return t;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        DeferredScalarDisposable<T> cd = new DeferredScalarDisposable<>(observer);
        // The observer gets the disposable before the callable runs, so it can cancel first and
        // skip the call entirely.
        observer.onSubscribe(cd);
        if (cd.isDisposed()) {
            return;
        }
        T setValue;
        try {
            setValue = callable.call();
            Objects.requireNonNull(setValue, "Callable returned null");
        } catch (Throwable ex) {
            // A failure is reported first, then delivered to the observer; if the observer has
            // already disposed, it goes to the global RxJavaPlugins handler instead.
            ErrorReporter.report(ex);
            if (!cd.isDisposed()) {
                observer.onError(ex);
            } else {
                RxJavaPlugins.onError(ex);
            }
            return;
        }

        // Emits the value followed by completion.
        cd.complete(setValue);
    }
}
