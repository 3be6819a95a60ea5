/*
 * An ApiError that takes no arguments and is fixed at 1420 and -1.
 */
package unnamed;

public final class DefaultTimeoutState extends ApiError {
   public DefaultTimeoutState() {
      super(1420, -1);
   }
}
