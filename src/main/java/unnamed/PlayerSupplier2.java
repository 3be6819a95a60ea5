/*
 * A Guava Supplier that chooses a player builder by the stored kind. Kind 0 calls the media3
 * ExoPlayer.Builder entry point, and any other value calls the exoplayer2 one; both receive the
 * stored context. Each get call makes a fresh call.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.common.base.Supplier;

public final class PlayerSupplier2
        implements Supplier {
    public final int kind;
    public final Context context;

    public PlayerSupplier2(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return ExoPlayer.Builder.d(context);
            default:
                return com.google.android.exoplayer2.ExoPlayer.Builder.e(context);
        }
    }
}
