/*
 * Supplies a player builder chosen by type. Type 0 calls the media3 ExoPlayer.Builder helper with
 * the argument as a Context; every other type calls the exoplayer2 helper with the argument as a
 * MediaSource.Factory. The argument must suit the type, or the cast throws.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.common.base.Supplier;

public final class PlayerBuilderSupplier2 implements Supplier {
    public final int type;
    public final Object argument;

    public PlayerBuilderSupplier2(Object obj, int i) {
        this.type = i;
        this.argument = obj;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        switch (this.type) {
            case 0:
                return ExoPlayer.Builder.e((Context) this.argument);
            default:
                return com.google.android.exoplayer2.ExoPlayer.Builder.g((MediaSource.Factory) this.argument);
        }
    }
}
