/*
 * A BitmapListener that ignores loaded and recycled bitmaps and never asks to skip one.
 */
package unnamed

import android.graphics.Bitmap

object NoOpBitmapListener : BitmapListener {

  override fun onBitmapLoaded(bitmap: Bitmap, fromCache: Boolean) {
    // no op
  }

  override fun shouldSkipBitmap(bitmap: Bitmap) = false

  override fun onBitmapRecycled(bitmap: Bitmap) {
    // no op
  }
}
