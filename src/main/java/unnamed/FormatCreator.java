/*
 * Rebuilds ExoPlayer Format objects from a Bundle through one shared creator instance, plus a
 * helper that logs a warning with a number appended to the message.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.common.util.Log;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;

public final class FormatCreator implements Bundleable.Creator {
   public static final FormatCreator CREATOR = new FormatCreator();
   public static void logWarning(String message, int value, String tag) {
      Log.w(tag, message + value);
   }

   @Override
   public Bundleable fromBundle(Bundle bundle) {
      return Format.a(bundle);
   }
}
