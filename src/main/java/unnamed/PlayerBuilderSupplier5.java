/*
 * A Guava Supplier whose get calls a static v method chosen by kind: kind 0 uses the media3
 * ExoPlayer.Builder with source as a TrackSelector, and any other kind uses the exoplayer2 builder
 * with source as a MediaSource.Factory. source is cast on each call, so its type must match kind.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.common.base.Supplier;

public final class PlayerBuilderSupplier5 implements Supplier {
  public final int kind;
  public final Object source;

  public PlayerBuilderSupplier5(Object obj, int i) {
    this.kind = i;
    this.source = obj;
  }

  @Override
  public final Object get() {
    switch (kind) {
      case 0:
        return ExoPlayer.Builder.v((TrackSelector) source);
      default:
        return com.google.android.exoplayer2.ExoPlayer.Builder.v((MediaSource.Factory) source);
    }
  }
}
