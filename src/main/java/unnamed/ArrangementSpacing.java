/*
 * Both methods return a spacing of zero Dp and ignore the arrangement they are given;
 * defaultSpacing simply delegates to zeroSpacing.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.unit.Dp;

public final class ArrangementSpacing {
    public static float defaultSpacing(Arrangement.Horizontal horizontal) {
        return zeroSpacing(horizontal);
    }

    public static float zeroSpacing(Arrangement.Horizontal horizontal) {
        return Dp.constructor_impl(0);
    }
}
