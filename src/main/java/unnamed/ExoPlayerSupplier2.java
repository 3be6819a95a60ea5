/*
 * Supplies a value from the stored source, selected by type: 0 passes a RenderersFactory to the
 * media3 builder helper, and any other value passes a Context to the exoplayer2 builder helper.
 * Each get calls the helper again.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;

import com.google.common.base.Supplier;

public final class ExoPlayerSupplier2 implements Supplier {
    public final int type;
    public final Object source;

    public ExoPlayerSupplier2(Object source, int type) {
        this.type = type;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch(this.type) {
            case 0:
                return ExoPlayer.Builder.i((RenderersFactory)this.source);
            default:
                return com.google.android.exoplayer2.ExoPlayer.Builder.o((Context)this.source);
        }
    }
}
