/*
 * Supplier that calls one of two static ExoPlayer.Builder methods depending on index. Index 0
 * treats target as a media3 TrackSelector. Any other index treats it as an ExoPlayer 2
 * TrackSelector, and a mismatched target type throws ClassCastException.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import com.google.common.base.Supplier;

public final class ExoPlayerBuilderSupplier implements Supplier {
    public final int index;
    public final Object target;

    public ExoPlayerBuilderSupplier(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final Object get() {
        // Only 0 is a distinct case; every other value takes the ExoPlayer 2 branch.
        switch (this.index) {
            case 0:
                return ExoPlayer.Builder.r((TrackSelector) this.target);
            default:
                return com.google.android.exoplayer2.ExoPlayer.Builder.h((com.google.android.exoplayer2.trackselection.TrackSelector) this.target);
        }
    }
}
