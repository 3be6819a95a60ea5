/*
 * Immutable holder of one boolean flag, fixed at construction.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public final class FlagHolder3 {

  public final boolean enabled;

  public FlagHolder3(boolean enabled) {
    this.enabled = enabled;
  }
}
