/*
 * Function that maps a DynamicScheme to one of two MaterialDynamicColors results chosen by kind,
 * and exposes one shared instance for each choice.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class MaterialColorFunction implements Function {
    /**
     * 0 selects J1 and any other value selects W, so a kind outside 0 and 1 behaves like
     * WFunction.
     */
    public final int kind;

    public MaterialColorFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.J1((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.W((DynamicScheme) obj);
        }
    }

    public static final MaterialColorFunction J1Function = new MaterialColorFunction(0);
    public static final MaterialColorFunction WFunction = new MaterialColorFunction(1);
}
