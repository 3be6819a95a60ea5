/*
 * Supplier that passes a stored renderers factory to a static helper on either the media3
 * ExoPlayer.Builder or the exoplayer2 one, chosen by the kind code given at construction.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;

import com.google.common.base.Supplier;

public final class PlayerBuilderSupplier4 implements Supplier {
    public final int kind;
    public final Object renderersFactory;

    public PlayerBuilderSupplier4(Object renderersFactory, int number) {
        this.kind = number;
        this.renderersFactory = renderersFactory;
    }

    @Override
    public final Object get() {
        // kind 0 selects media3 and any other value selects exoplayer2. renderersFactory must
        // match the chosen package, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return ExoPlayer.Builder.s((RenderersFactory) this.renderersFactory);
            default:
                // legacy ExoPlayer 2 variant
                return com.google.android.exoplayer2.ExoPlayer.Builder.m(
                        (com.google.android.exoplayer2.RenderersFactory) this.renderersFactory);
        }
    }
}
