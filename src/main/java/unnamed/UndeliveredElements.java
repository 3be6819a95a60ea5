/*
 * Runs a handler for a coroutine element that was not delivered and turns any exception it throws
 * into an UndeliveredElementException, which is either returned or passed to the context's
 * exception handling.
 */
package unnamed;

import kotlin.ExceptionsKt;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.UndeliveredElementException;

public final class UndeliveredElements {
    public static final <E> void reportUndeliveredElement(Function1<? super E, Unit> function1, E e, CoroutineContext coroutineContext) {
        UndeliveredElementException callUndeliveredHandler = callUndeliveredHandler(function1, e, null);
        if (callUndeliveredHandler != null) {
            CoroutineExceptions.handleCoroutineException(coroutineContext, callUndeliveredHandler);
        }
    }

    public static final <E> UndeliveredElementException callUndeliveredHandler(Function1<? super E, Unit> function1, E e, UndeliveredElementException undeliveredElementException) {
        try {
            function1.invoke(e);
        } catch (Throwable th) {
            // Example: with no earlier exception, a throw is wrapped with the element in the
            // message; with one, the throw is added to it as suppressed, unless it is already that
            // exception's cause, in which case a fresh wrapper is returned.
            if (undeliveredElementException == null || undeliveredElementException.getCause() == th) {
                return new UndeliveredElementException("Exception in undelivered element handler for " + e, th);
            }
            ExceptionsKt.addSuppressed(undeliveredElementException, th);
            return undeliveredElementException;
        }
        // Null is returned when the handler finishes and no earlier exception was given.
        return undeliveredElementException;
    }

    // Default-argument bridge: always starts without a previous exception.
    public static UndeliveredElementException callUndeliveredHandlerDefault(Function1 function1, Object e, UndeliveredElementException undeliveredElementException, int i) {
        // The int parameter is not read.
        return callUndeliveredHandler(function1, e, null);
    }
}
