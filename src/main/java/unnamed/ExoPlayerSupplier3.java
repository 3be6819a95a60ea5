/*
 * Returns the result of one of two static Builder calls chosen by a type code. Type 0 casts the
 * stored source to a media3 MediaSource.Factory, and any other value casts it to an exoplayer2
 * TrackSelector. A source of the wrong kind fails the cast with ClassCastException.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.common.base.Supplier;

public final class ExoPlayerSupplier3 implements Supplier {
   public final int type;
   public final Object source;

   public ExoPlayerSupplier3(Object source, int type) {
      this.type = type;
      this.source = source;
   }

   @Override
   public final Object get() {
      switch(this.type) {
         case 0:
            return ExoPlayer.Builder.l((MediaSource.Factory)this.source);
         default:
            return com.google.android.exoplayer2.ExoPlayer.Builder.p((TrackSelector)this.source);
      }
   }
}
