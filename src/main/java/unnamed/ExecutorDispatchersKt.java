/*
 * Helpers: from wraps every Executor, a MainThreadExecutor included, in a new ExecutorDispatcher;
 * logDebug only stringifies a non-null message while DebugFlags.DEBUG is true.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlin.jvm.JvmName;

public final class ExecutorDispatchersKt {
   @JvmName(
      name = "from"
   )
   public static final DispatcherBase from(Executor executor) {
      if (executor instanceof MainThreadExecutor) {
         MainThreadExecutor mainThreadExecutor = (MainThreadExecutor) executor;
      }
      return new ExecutorDispatcher(executor);
   }

   public static final void logDebug(Object message) {
      if (DebugFlags.DEBUG && message != null) {
         message.toString();
      }
   }

}
