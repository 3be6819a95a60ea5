/*
 * Supplier that calls one of two static ExoPlayer.Builder methods chosen by index. Index 0 casts
 * target to a media3 MediaSource.Factory. Any other index casts it to an ExoPlayer 2
 * BandwidthMeter, so target must match the index or get throws ClassCastException.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.common.base.Supplier;

public final class ExoPlayerFactorySupplier implements Supplier {
    public final int index;
    public final Object target;

    public ExoPlayerFactorySupplier(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final Object get() {
        switch (this.index) {
            case 0:
                return ExoPlayer.Builder.b((MediaSource.Factory) this.target);
            default:
                return com.google.android.exoplayer2.ExoPlayer.Builder.s((BandwidthMeter) this.target);
        }
    }
}
