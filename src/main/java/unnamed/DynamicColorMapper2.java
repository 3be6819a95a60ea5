/*
 * A Function with two shared instances that differ only in kind. PRIMARY (kind 0) expects a Double
 * and hands it to DynamicColor.i. SECONDARY (any other kind) expects a DynamicScheme and hands it
 * to MaterialDynamicColors.u0. Input of the wrong type fails the cast.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorMapper2 implements Function {
  public final int kind;

  public DynamicColorMapper2(int kind) {
    this.kind = kind;
  }

  public static final DynamicColorMapper2 PRIMARY = new DynamicColorMapper2(0);
  public static final DynamicColorMapper2 SECONDARY = new DynamicColorMapper2(1);

  @Override
  public final Object apply(Object obj) {
    switch (kind) {
      case 0:
        return DynamicColor.i((Double) obj);
      default:
        return MaterialDynamicColors.u0((DynamicScheme) obj);
    }
  }
}
