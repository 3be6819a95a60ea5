/*
 * Image decoder that discards its input: it drains the source into a shared blackhole sink and
 * returns one shared empty ColorDrawable result, while accepts returns false for every source.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import okio.BufferedSource
import okio.Sink
import okio.blackholeSink

public class EmptyImageDecoder : BufferedSourceHandler {
   override suspend fun decode(resources: BitmapPool2, source: BufferedSource, options: ParcelableBase, resource: ImageRequestOptions): DecodeResult {
      // use closes the source even if reading fails.
      source.use { it -> it.readAll(blackhole as Sink) };
      return EmptyImageDecoder.Companion.emptyResult;
   }

   override fun accepts(source: BufferedSource, mimeType: String?): Boolean {
      return false;
   }

   public companion object {
      @JvmField
      public val blackhole: Sink = blackholeSink()
      @JvmField
      public val emptyResult: DecodeResult = DecodeResult(ColorDrawable(), false)
      @JvmField
      public val instance: EmptyImageDecoder = EmptyImageDecoder()
   }
}
