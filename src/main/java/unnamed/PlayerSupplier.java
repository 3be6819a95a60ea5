/*
 * Guava Supplier that picks one of two static calls by kind: kind 0 passes the target as a
 * SimpleBasePlayer.State to SimpleBasePlayer.n, and any other kind passes it as a LoadControl to
 * ExoPlayer.Builder.m.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;

import com.google.common.base.Supplier;

public final class PlayerSupplier implements Supplier {
    public final int kind;

    public final Object target;

    public PlayerSupplier(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return SimpleBasePlayer.n((SimpleBasePlayer.State) this.target);
            default:
                return ExoPlayer.Builder.m((LoadControl) this.target);
        }
    }
}
