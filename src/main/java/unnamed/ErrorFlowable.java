/*
 * A Flowable that emits no items and only fails: each subscriber gets an empty subscription and
 * then onError with the Throwable the supplier produced for that subscription.
 */
package unnamed;

import io.reactivex.internal.subscriptions.EmptySubscription;

import org.reactivestreams.Subscriber;

import org.reactivestreams.Subscription;

import io.reactivex.Flowable;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class ErrorFlowable<T> extends Flowable<T> {

    public final Callable<? extends Throwable> errorSupplier;

    public ErrorFlowable(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        Throwable error;
        try {
            Throwable supplied = errorSupplier.call();
            // A null result throws here, so like any supplier exception it is reported and
            // delivered as the error instead.
            Objects.requireNonNull(supplied, "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
            error = supplied;
        } catch (Throwable t) {
            error = t;
            ErrorReporter.report(error);
        }
        s.onSubscribe(EmptySubscription.INSTANCE);
        s.onError(error);
    }
}
