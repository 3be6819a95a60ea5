/*
 * A Function with two shared instances that differ only in kind. Each passes a DynamicScheme to a
 * MaterialDynamicColors routine and returns its result.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicSchemeMapper2 implements Function {
  public final int kind;

  public DynamicSchemeMapper2(int kind) {
    this.kind = kind;
  }

  public static final DynamicSchemeMapper2 PRIMARY = new DynamicSchemeMapper2(0);
  public static final DynamicSchemeMapper2 SECONDARY = new DynamicSchemeMapper2(1);

  @Override
  public final Object apply(Object obj) {
    // kind 0 selects M; any other value selects z1.
    switch (kind) {
      case 0:
        return MaterialDynamicColors.M((DynamicScheme) obj);
      default:
        return MaterialDynamicColors.z1((DynamicScheme) obj);
    }
  }
}
