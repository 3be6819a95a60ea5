/*
 * Applies one of two MaterialDynamicColors lookups to a DynamicScheme, chosen by variant: 0 calls
 * Z and any other value calls b0. The shared primary and secondary instances hold variants 0 and
 * 1.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class ColorRoleFunction2 implements Function {
    public static final ColorRoleFunction2 primary = new ColorRoleFunction2(0);
    public static final ColorRoleFunction2 secondary = new ColorRoleFunction2(1);
    public final int variant;

    public ColorRoleFunction2(int i) {
        this.variant = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 0:
                return MaterialDynamicColors.Z((DynamicScheme) obj);
            // Every non-zero variant lands here.
            default:
                return MaterialDynamicColors.b0((DynamicScheme) obj);
        }
    }
}
