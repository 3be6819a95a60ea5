/*
 * Supplier that builds its value from a stored renderers factory. Type 0 uses the media3 ExoPlayer
 * builder's static factory method, and any other type uses the older exoplayer2 one; the source
 * must be the matching factory type.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;

import com.google.common.base.Supplier;

public final class ExoPlayerSupplier implements Supplier {
    public final int type;
    public final Object source;

    public ExoPlayerSupplier(Object source, int type) {
        this.type = type;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (type) {
            case 0:
                return ExoPlayer.Builder.f((RenderersFactory) source);
            default:
                return com.google.android.exoplayer2.ExoPlayer.Builder.t((com.google.android.exoplayer2.RenderersFactory) source);
        }
    }
}
