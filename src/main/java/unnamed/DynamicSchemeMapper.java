/*
 * Function over a DynamicScheme whose behaviour is fixed by the mode given at construction. Mode 0
 * calls MaterialDynamicColors.e1, and any other mode calls W1.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicSchemeMapper implements Function {
    public static final DynamicSchemeMapper schemeMapperPrimary = new DynamicSchemeMapper(0);
    public static final DynamicSchemeMapper schemeMapperSecondary = new DynamicSchemeMapper(1);
    public final int mode;

    public DynamicSchemeMapper(int i) {
        mode = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Every mode other than 0 takes the default branch, so schemeMapperSecondary's 1 and any
        // other value behave the same.
        switch (mode) {
            case 0:
                return MaterialDynamicColors.e1((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.W1((DynamicScheme) obj);
        }
    }
}
