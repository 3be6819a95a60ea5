/*
 * Maps a DynamicScheme through one of two static MaterialDynamicColors helpers, chosen by kind;
 * FIRST and SECOND are shared instances for kinds 0 and 1.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class SchemeMapperFunction implements Function {
    public final int kind;

    public static final SchemeMapperFunction FIRST = new SchemeMapperFunction(0);
    public static final SchemeMapperFunction SECOND = new SchemeMapperFunction(1);

    public SchemeMapperFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Every kind other than 0, not only 1, takes the second helper; input that is not a
        // DynamicScheme throws ClassCastException.
        switch (kind) {
            case 0:
                return MaterialDynamicColors.O0((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.R1((DynamicScheme) obj);
        }
    }
}
