/*
 * Folds a Dp value into a hash as (hash of f + value) times multiplier.
 */
package unnamed;

import androidx.compose.ui.unit.Dp;

public final class DpHashing {
    public static int hashDp(float f, int value, int multiplier) {
        value = (Dp.hashCode_impl(f) + value) * multiplier;
        return value;
    }
}
