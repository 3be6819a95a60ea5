/*
 * Function from a DynamicScheme to a dynamic color, selected by kind; two shared instances cover
 * kinds 0 and 1.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction3 implements Function {
    public static final DynamicColorFunction3 dynamicColors = new DynamicColorFunction3(0);
    public static final DynamicColorFunction3 metaMaterialColors = new DynamicColorFunction3(1);
    public final int kind;

    public DynamicColorFunction3(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Function
    public final Object apply(Object scheme) {
        // Kind 0 uses MaterialDynamicColors.M1 and any other kind, not only 1, uses h0. The
        // argument must be a DynamicScheme or the cast throws.
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.M1((DynamicScheme) scheme);
            default:
                return MaterialDynamicColors.h0((DynamicScheme) scheme);
        }
    }
}
