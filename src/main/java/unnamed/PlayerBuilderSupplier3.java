/*
 * Supplies a value chosen by kind: 0 casts the stored argument to a Context and passes it to a
 * static method of the media3 ExoPlayer.Builder, any other kind casts it to a LoadControl for the
 * ExoPlayer2 builder, so a mismatched argument throws ClassCastException.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.exoplayer2.LoadControl;
import com.google.common.base.Supplier;

public final class PlayerBuilderSupplier3 implements Supplier {

    public final int kind;
    public final Object argument;

    public PlayerBuilderSupplier3(Object argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                Context context = (Context) argument;
                return ExoPlayer.Builder.t(context);
            default:
                LoadControl loadControl = (LoadControl) argument;
                return com.google.android.exoplayer2.ExoPlayer.Builder.u(loadControl);
        }
    }
}
