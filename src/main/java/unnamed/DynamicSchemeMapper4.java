/*
 * Function whose behaviour is fixed by kind. Its three shared instances cover kind 0 and kind 1,
 * which pass a DynamicScheme to MaterialDynamicColors.E0 or T0, and kind 2, which builds an
 * ImmutableSortedSet from its builder.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableSortedSet;

import java.util.function.Function;

public final class DynamicSchemeMapper4 implements Function {
    public static final DynamicSchemeMapper4 e0Mapper = new DynamicSchemeMapper4(0);
    public static final DynamicSchemeMapper4 t0Mapper = new DynamicSchemeMapper4(1);
    public static final DynamicSchemeMapper4 builderMapper = new DynamicSchemeMapper4(2);
    public final int kind;

    public DynamicSchemeMapper4(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = kind;
        if (i == 0) {
            return MaterialDynamicColors.E0((DynamicScheme) obj);
        }
        // This is checked after kind 0, so kind 2 and any value other than 1 take the builder
        // path; only kind 1 reaches T0.
        if (i != 1) {
            return ((ImmutableSortedSet.Builder) obj).build();
        }
        return MaterialDynamicColors.T0((DynamicScheme) obj);
    }
}
