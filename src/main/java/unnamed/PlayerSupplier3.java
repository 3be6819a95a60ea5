/*
 * Supplier that passes its stored factory to a static ExoPlayer.Builder helper and returns the
 * result, picking the library by i: 0 uses the androidx media3 builder and any other value uses
 * the com.google.android.exoplayer2 builder.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.base.Supplier;

public final class PlayerSupplier3 implements Supplier {
    public final int i;
    public final Object factory;

    public PlayerSupplier3(final Object factory, final int i) {
        this.i = i;
        this.factory = factory;
    }

    @Override
    public final Object get() {
        switch (this.i) {
            case 0: {
                return ExoPlayer.Builder.h((MediaSource.Factory)this.factory);
            }
            default: {
                return com.google.android.exoplayer2.ExoPlayer.Builder.k((com.google.android.exoplayer2.source.MediaSource.Factory)this.factory);
            }
        }
    }
}
