/*
 * Applies one of two MaterialDynamicColors lookups to a DynamicScheme, chosen by variant: 0 calls
 * Q1 and any other value calls e0. The shared primary and secondary instances hold variants 0 and
 * 1.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class TonalColorFunction implements Function {
    public static final TonalColorFunction primary = new TonalColorFunction(0);
    public static final TonalColorFunction secondary = new TonalColorFunction(1);
    public final int variant;

    public TonalColorFunction(int i) {
        this.variant = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 0:
                return MaterialDynamicColors.Q1((DynamicScheme) obj);
            // Every non-zero variant lands here.
            default:
                return MaterialDynamicColors.e0((DynamicScheme) obj);
        }
    }
}
