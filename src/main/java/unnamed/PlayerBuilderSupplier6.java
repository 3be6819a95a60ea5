/*
 * Guava Supplier that picks one of two builder factories by handlerType: 0 treats the stored
 * argument as a media3 BandwidthMeter and calls ExoPlayer.Builder.q, and any other value treats it
 * as a Context for the exoplayer2 Builder.l.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import com.google.common.base.Supplier;

public final class PlayerBuilderSupplier6 implements Supplier {
  public final int handlerType;

  public final Object handlerArg;

  public PlayerBuilderSupplier6(Object handlerArg, int handlerType) {
    this.handlerType = handlerType;
    this.handlerArg = handlerArg;
  }

  @Override
  public final Object get() {
      switch (handlerType) {
          case 0: {
              return ExoPlayer.Builder.q((BandwidthMeter) handlerArg);
          }
          default: {
              return com.google.android.exoplayer2.ExoPlayer.Builder.l((Context) handlerArg);
          }
      }
  }
}
