/*
 * Function with three modes chosen by an int. Modes 0 and 1 pass a DynamicScheme to two different
 * MaterialDynamicColors methods, and any other mode finishes an ImmutableSortedMap builder. The
 * three shared instances cover the modes.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableSortedMap;

import java.util.function.Function;

public final class MaterialColorFunction4 implements Function {
    public static final MaterialColorFunction4 SECONDARY_MAPPER = new MaterialColorFunction4(1);
    public static final MaterialColorFunction4 PRIMARY_MAPPER = new MaterialColorFunction4(0);
    public static final MaterialColorFunction4 BUILDER_FINISHER = new MaterialColorFunction4(2);
    public final int mode;

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                return MaterialDynamicColors.G((DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.r1((DynamicScheme) obj);
            default:
                // buildOrThrow throws IllegalArgumentException if two entries have equal keys.
                return ((ImmutableSortedMap.Builder) obj).buildOrThrow();
        }
    }

    public MaterialColorFunction4(int i) {
        this.mode = i;
    }
}
