/*
 * Guava Supplier with two modes: type 0 returns SimpleBasePlayer.e0 applied to a
 * SimpleBasePlayer.State target, and any other type returns ExoPlayer.Builder.c applied to a
 * LoadControl target. Each get() call makes the call again, and nothing is cached.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;

import com.google.common.base.Supplier;

public final class ValueSupplier implements Supplier {
    public final int type;
    public final Object target;

    public ValueSupplier(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.type;
        if (i == 0) {
            return SimpleBasePlayer.e0((SimpleBasePlayer.State) this.target);
        }
        return ExoPlayer.Builder.c((LoadControl) this.target);
    }
}
