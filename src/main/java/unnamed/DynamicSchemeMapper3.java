/*
 * Maps a DynamicScheme to one of two MaterialDynamicColors values, chosen by the kind passed at
 * construction; two shared instances cover kinds 0 and 1.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicSchemeMapper3 implements Function {
    public final int kind;
    public static final DynamicSchemeMapper3 PRIMARY_MAPPER = new DynamicSchemeMapper3(0);
    public static final DynamicSchemeMapper3 SECONDARY_MAPPER = new DynamicSchemeMapper3(1);

    public DynamicSchemeMapper3(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object dynamicScheme) {
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.v1((DynamicScheme) dynamicScheme);
            // Every kind other than 0 takes this branch, so kind 1 and any other value give the
            // same result.
            default:
                return MaterialDynamicColors.q1((DynamicScheme) dynamicScheme);
        }
    }
}
