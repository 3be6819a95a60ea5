/*
 * Function whose kind picks one of two behaviors: 0 passes a DynamicScheme to
 * MaterialDynamicColors.d0, and any other kind builds an ImmutableSetMultimap from a builder. The
 * two static instances cover both kinds.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableSetMultimap;

import java.util.function.Function;

public final class SchemeMapper implements Function {
    public static final SchemeMapper tokenColorsMapper = new SchemeMapper(0);
    public static final SchemeMapper multimapBuilder = new SchemeMapper(1);
    public final int kind;

    public SchemeMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object object) {
        // The input is cast per kind, so passing the wrong object type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.d0((DynamicScheme) object);
            default:
                return ((ImmutableSetMultimap.Builder) object).build();
        }
    }
}
