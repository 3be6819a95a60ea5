/*
 * Returns a zero Dp spacing whatever vertical arrangement is passed; getVerticalSpacing only
 * delegates to getZeroSpacing.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.unit.Dp;

public final class ArrangementSpacing2 {

    public static float getZeroSpacing(Arrangement.Vertical vertical) {
        return Dp.constructor_impl(0);
    }

    public static float getVerticalSpacing(Arrangement.Vertical vertical) {
        return getZeroSpacing(vertical);
    }
}
