/*
 * Function from a Material DynamicScheme to the result of a MaterialDynamicColors method, chosen
 * by kind. FIRST (kind 0) calls one method, and SECOND calls another.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicSchemeMapperAlt implements Function {

    public static final DynamicSchemeMapperAlt FIRST = new DynamicSchemeMapperAlt(0);
    public static final DynamicSchemeMapperAlt SECOND = new DynamicSchemeMapperAlt(1);

    public final int kind;

    public DynamicSchemeMapperAlt(int i) {
        this.kind = i;
    }

    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.Y0((DynamicScheme) obj);
            // Every kind other than 0, not just 1, lands in this branch.
            default:
                return MaterialDynamicColors.N1((DynamicScheme) obj);
        }
    }
}
