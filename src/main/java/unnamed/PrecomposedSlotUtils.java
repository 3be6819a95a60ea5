/*
 * Static helpers for a precomposed slot handle: getSlotId returns 0 for every handle, and
 * applyConstraints returns without using its arguments.
 */
package unnamed;

import androidx.compose.ui.layout.SubcomposeLayoutState;

public final class PrecomposedSlotUtils {

    public static int getSlotId(SubcomposeLayoutState.PrecomposedSlotHandle precomposedSlotHandle) {
        return 0;
    }

    public static void applyConstraints(SubcomposeLayoutState.PrecomposedSlotHandle precomposedSlotHandle, int index, long constraints) {
    }
}
