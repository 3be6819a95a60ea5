/*
 * Immutable holder for two strings, either of which may be null, set once in the constructor.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class NullableStringPair {
    public NullableStringPair(@Nullable String first, @Nullable String second) {
        this.first = first;
        this.second = second;
    }

    @Nullable
    public final String first;
    @Nullable
    public final String second;
}
