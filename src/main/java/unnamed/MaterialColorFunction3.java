/*
 * Function with three shared instances chosen by type. Type 0 applies MaterialDynamicColors.A0 to
 * a DynamicScheme, type 1 applies MaterialDynamicColors.i1, and any other type builds the
 * ImmutableTable from the given builder.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableTable;

import java.util.function.Function;

public final class MaterialColorFunction3 implements Function {
    public static final MaterialColorFunction3 schemeColorFunction = new MaterialColorFunction3(0);
    public static final MaterialColorFunction3 tonalPaletteFunction = new MaterialColorFunction3(1);
    public static final MaterialColorFunction3 tableBuilderFunction = new MaterialColorFunction3(2);
    public final int type;

    public MaterialColorFunction3(int i) {
        this.type = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.type;
        if (i == 0) {
            return MaterialDynamicColors.A0((DynamicScheme) obj);
        }
        if (i == 1) {
            return MaterialDynamicColors.i1((DynamicScheme) obj);
        }
        // Input for this branch must be an ImmutableTable.Builder, or the cast throws
        // ClassCastException.
        return ((ImmutableTable.Builder) obj).build();
    }
}
