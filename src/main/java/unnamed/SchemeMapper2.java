/*
 * A Function whose behaviour depends on mode: mode 0 maps a DynamicScheme through
 * MaterialDynamicColors.c, and any other mode builds the given ImmutableListMultimap.Builder. The
 * two shared instances use modes 0 and 1, and a wrongly typed input fails the cast.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableListMultimap;

import java.util.function.Function;

public final class SchemeMapper2 implements Function {
    public static final SchemeMapper2 schemeMapper = new SchemeMapper2(0);
    public static final SchemeMapper2 multimapBuilder = new SchemeMapper2(1);
    public final int mode;

    public SchemeMapper2(int n) {
        this.mode = n;
    }

    @Override
    public final Object apply(Object object) {
        int n = this.mode;
        if (n != 0) {
            return ((ImmutableListMultimap.Builder)object).build();
        }
        return MaterialDynamicColors.c((DynamicScheme)object);
    }
}
