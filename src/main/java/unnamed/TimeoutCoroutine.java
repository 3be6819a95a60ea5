/*
 * Coroutine continuation that, when run as a Runnable, cancels itself with a
 * TimeoutCancellationException. Its context is taken from the wrapped continuation, and the stored
 * timeout is used in the cancellation message and in the state description.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.JvmField;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import kotlinx.coroutines.TimeoutCancellationException;

public final class TimeoutCoroutine<U, T extends U> extends ScopedContinuation<T> implements Runnable {
   @JvmField
   public final long timeMillis;

   public TimeoutCoroutine(long timeMillis, Continuation<? super U> uCont) {
      super(uCont.getContext(), uCont);
      this.timeMillis = timeMillis;
   }

   public String describeState() {
      // Appends the timeout to the base description, for example "(timeMillis=500)".
      return StringBuilderHelper.appendLongAndChar(new StringBuilder().append(super.describeState()).append("(timeMillis="), this.timeMillis, ')');
   }

   public void run() {
      long timeMillis = this.timeMillis;
      String message2;
      TimeoutScheduler delay = DelayResolver.getDelay(context);
      TimeoutContext timeoutContext;
      // A message is taken from the delay only if it is a TimeoutContext and returns non-null;
      // otherwise the default text is built from "Timed out waiting for ", the milliseconds and "
      // ms".
      if (delay instanceof TimeoutContext) {
         timeoutContext = (TimeoutContext)delay;
      } else {
         timeoutContext = null;
      }

      if (timeoutContext != null) {
         Duration.Companion companion = Duration.Companion;
         String message = timeoutContext.timeoutMessage(DurationKt.toDuration(timeMillis, DurationUnit.MILLISECONDS));
         if (message != null) {
            message2 = message;
         } else {
            message2 = StringConcatUtils.appendLong("Timed out waiting for ", timeMillis, " ms");
         }
      } else {
         message2 = StringConcatUtils.appendLong("Timed out waiting for ", timeMillis, " ms");
      }
      // This coroutine is passed to the exception together with the message.
      cancelCoroutine(new TimeoutCancellationException(message2, this));
   }
}
