/*
 * Immutable holder for a single SessionHandle2, exposed to Kotlin callers as a plain field.
 */
package unnamed;

import kotlin.jvm.JvmField;

public final class ValueHolder3 {
   @JvmField
   public final SessionHandle2 value;

   public ValueHolder3(SessionHandle2 value) {
      this.value = value;
   }
}
