/*
 * Wraps a fixed coroutine context as a scope; the getter returns it unchanged, and toString prints
 * it as CoroutineScope(coroutineContext=...).
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ContextScope implements CoroutineScopeOwner {
   public final CoroutineContext coroutineContext;

   public ContextScope(CoroutineContext context) {
      this.coroutineContext = context;
   }

   public CoroutineContext getCoroutineContext() {
      return this.coroutineContext;
   }

   public String toString() {
      StringBuilder builder = CompositeFactory.startBuilder("CoroutineScope(coroutineContext=");
      builder.append(this.coroutineContext);
      builder.append(')');
      return builder.toString();
   }
}
