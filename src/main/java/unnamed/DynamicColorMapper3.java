/*
 * Maps a DynamicScheme to a color value through one of two MaterialDynamicColors lookups, picked
 * by a selector fixed at construction.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorMapper3 implements Function {

  public final int selector;

  /**
   * Shared instances for selectors 0 and 1, so callers need not create their own.
   */
  public static final DynamicColorMapper3 PRIMARY_COLOR_FUNCTION =
          new DynamicColorMapper3(0);

  public static final DynamicColorMapper3 SECONDARY_COLOR_FUNCTION =
          new DynamicColorMapper3(1);

  public DynamicColorMapper3(int selector) {
    this.selector = selector;
  }

  @Override
  public final Object apply(Object dynamicScheme) {
    switch (this.selector) {
      case 0:
        return MaterialDynamicColors.u1((DynamicScheme) dynamicScheme);
      // Any selector other than 0, not just 1, takes this lookup.
      default:
        return MaterialDynamicColors.Z0((DynamicScheme) dynamicScheme);
    }
  }
}
