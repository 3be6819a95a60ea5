/*
 * An immutable pair of boolean flags; the no-argument constructor sets both flags false, and the
 * other constructor stores the values it is given.
 */
package unnamed;

import androidx.annotation.AnyThread;

@AnyThread
public final class FlagPair {
    public final boolean hasPrimary;
    public final boolean hasSecondary;

    public FlagPair() {
        this.hasPrimary = false;
        this.hasSecondary = false;
    }

    public FlagPair(boolean hasPrimary, boolean hasSecondary) {
        this.hasPrimary = hasPrimary;
        this.hasSecondary = hasSecondary;
    }
}
