package unnamed;

import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class RxErrorHooks {

    /**
     * Contains the handler for global error handling.
     */
    public static volatile Consumer<? super Throwable> errorHandler;

    /**
     * Calls the callable and requires a non-null scheduler from it.
     */
    public static Scheduler requireScheduler(Callable<Scheduler> s) {
        try {
            // A null result and any exception from the callable both pass through
            // ExceptionHelper.wrapOrThrow.
            Scheduler sched = Objects.requireNonNull(s.call(),
                    "Scheduler Callable result can't be null");
            return sched;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Called when an undeliverable error occurs.
     *
     * @param error the error to report
     */
    public static void onError(Throwable error) {
        // The volatile field is read once, so the handler cannot change between the null check and
        // the call.
        Consumer<? super Throwable> f = errorHandler;

        if (error == null) {
            // A null error is replaced, so the handler and the fallback always get a non-null
            // throwable.
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            // errors of these kinds are passed on as they are, all others get wrapped
            if (!(error instanceof OnErrorNotImplementedException ||
                    error instanceof MissingBackpressureException ||
                    error instanceof IllegalStateException ||
                    error instanceof NullPointerException ||
                    error instanceof IllegalArgumentException ||
                    error instanceof CompositeException)) {
                error = new UndeliverableException(error);
            }
        }

        if (f != null) {
            try {
                f.accept(error);
                return;
            } catch (Throwable e) {
                // If the handler itself throws, that exception goes to the uncaught handler first.
                // Then the original error is also reported below.
                e.printStackTrace();
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
            }
        }

        // With no handler set, the error goes to the current thread's uncaught-exception handler.
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    }
}
