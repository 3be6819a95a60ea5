/*
 * Returns a fixed minimum touch target of 48 by 48 dp, packed into a long.
 */
package unnamed;

import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpKt;

public final class MinTouchTargetKt {
    /**
     * Ignores the ViewConfiguration argument; both dimensions are always 48 dp.
     */
    public static long getMinTouchTargetSize(ViewConfiguration viewConfiguration) {
        return DpKt.DpSize_YgX7TsA(Dp.constructor_impl(48), Dp.constructor_impl(48));
    }

    /**
     * Delegates to getMinTouchTargetSize with the same argument.
     */
    public static long getDefaultMinTouchTargetSize(ViewConfiguration $this$defaultMinTouchTargetSize) {
        return MinTouchTargetKt.getMinTouchTargetSize($this$defaultMinTouchTargetSize);
    }
}
