/*
 * Supplier that calls one of two static player-builder factories on every get, chosen by
 * builderType: 0 treats the argument as a Context for the media3 builder, any other value as a
 * LoadControl for the exoplayer2 builder. No result is cached.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.exoplayer2.LoadControl;
import com.google.common.base.Supplier;

public final class PlayerBuilderSupplier implements Supplier {
    public final int builderType;
    public final Object argument;

    public PlayerBuilderSupplier(Object argument,int builderType) {
        this.builderType = builderType;
        this.argument = argument;
    }

    @Override
    public final Object get() {
        switch (builderType) {
            case 0:
                Context context = (Context) argument;
                return ExoPlayer.Builder.a(context);
            default:
                LoadControl loadControl = (LoadControl) argument;
                return com.google.android.exoplayer2.ExoPlayer.Builder.f(loadControl);
        }
    }
}
