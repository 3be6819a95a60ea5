package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

/**
 * Maps a dynamic color scheme to one of two Material color roles chosen by kind, through the two
 * shared instances.
 */
public final class DynamicColorMapper implements Function {
    public static final DynamicColorMapper PRIMARY = new DynamicColorMapper(0);
    public static final DynamicColorMapper SECONDARY = new DynamicColorMapper(1);
    public final int kind;

    public DynamicColorMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 0 gives the first role; any other value, such as 1 for SECONDARY, takes the default
        // branch. obj must be a DynamicScheme.
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.I((DynamicScheme) obj);
            default:
                return MaterialDynamicColors.G1((DynamicScheme) obj);
        }
    }
}
