/*
 * Routes an uncaught coroutine exception to the context's ExceptionHandler if one is present.
 * Otherwise, or when that handler itself throws, it goes to
 * CoroutinesDefaultHandler.handleUncaught.
 */
package unnamed;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineExceptions {
   public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
      try {
         ExceptionHandler handler = context.get(ExceptionHandler.Key2.INSTANCE);
         if (handler != null) {
            handler.handleException(context, exception);
            return;
         }
      } catch (Throwable handlerFailure) {
         Throwable toReport;
         // If the handler rethrew the same exception, it is reported unchanged rather than wrapped
         // with itself as suppressed.
         if (exception != handlerFailure) {
            toReport = new RuntimeException("Exception while trying to handle coroutine exception", handlerFailure);
            ExceptionsKt.addSuppressed(toReport, exception);
         } else {
            toReport = exception;
         }

         CoroutinesDefaultHandler.handleUncaught(context, toReport);
         return;
      }

      CoroutinesDefaultHandler.handleUncaught(context, exception);
   }
}
