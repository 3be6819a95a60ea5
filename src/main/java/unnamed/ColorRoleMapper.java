/*
 * Maps a dynamic color scheme to one of two Material color roles chosen by kind; the two shared
 * instances cover both cases.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class ColorRoleMapper implements Function {
    public static final ColorRoleMapper PRIMARY = new ColorRoleMapper(0);
    public static final ColorRoleMapper SECONDARY = new ColorRoleMapper(1);
    public final int kind;

    public ColorRoleMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 0 gives the first role; any other value, such as 1 for SECONDARY, falls to the
        // default branch. obj must be a DynamicScheme.
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.j1((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.t0((DynamicScheme) obj);
        }
    }
}
