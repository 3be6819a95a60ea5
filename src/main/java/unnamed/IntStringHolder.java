/*
 * Holds nothing: the constructor ignores both arguments, so instances carry no state.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class IntStringHolder {
    public IntStringHolder(int i, @Nullable String parameterName) {
    }
}
