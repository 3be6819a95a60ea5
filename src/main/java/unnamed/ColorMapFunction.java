/*
 * Holds two conversions in one Function, chosen by variant. Variant 0 casts the argument to a
 * DynamicScheme and returns MaterialDynamicColors.L1 of it. Any other variant copies a
 * LinkedHashMap into an ImmutableMap, which keeps its iteration order.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableMap;

import java.util.LinkedHashMap;
import java.util.function.Function;

public final class ColorMapFunction implements Function {
    public static final ColorMapFunction primary = new ColorMapFunction(0);
    public static final ColorMapFunction secondary = new ColorMapFunction(1);
    public final int variant;

    public ColorMapFunction(int i) {
        this.variant = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 0:
                return MaterialDynamicColors.L1((DynamicScheme) obj);
            // Every non-zero variant, not only 1, takes this path. A non-map argument throws
            // ClassCastException, and a null key or value makes copyOf throw NullPointerException.
            default:
                return ImmutableMap.copyOf((LinkedHashMap) obj);
        }
    }
}
