/*
 * Guava Supplier with two modes. Mode 0 passes the stored player state to SimpleBasePlayer.g, and
 * any other mode returns the stored AtomicBoolean's value, read fresh on each get.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

import com.google.common.base.Supplier;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayerStateOrFlagSupplier implements Supplier {
    public final int mode;
    public final Object source;

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                return SimpleBasePlayer.g((SimpleBasePlayer.State) this.source);
            default:
                return Boolean.valueOf(((AtomicBoolean) this.source).get());
        }
    }

    /**
     * The source must match the mode, or the cast in get throws ClassCastException.
     */
    public PlayerStateOrFlagSupplier(Object obj, int i) {
        this.mode = i;
        this.source = obj;
    }
}
