/*
 * Folds a Compose colour's hash into a running hash as (colourHash + hash) * prime.
 */
package unnamed;

import androidx.compose.ui.graphics.Color;

public final class ColorHashUtil {
    public static int combineHash(long color, int hash, int prime) {
        int it = Color.hashCode_impl(color);
        return (it + hash) * prime;
    }
}
