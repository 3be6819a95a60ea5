/*
 * Bridges an image-loader bitmap callback into an RxJava Single. A failure calls onError with the
 * exception, and a loaded bitmap calls onSuccess. Placeholder preparation is ignored.
 */
package unnamed

import android.graphics.Bitmap
import io.reactivex.SingleEmitter
import android.graphics.drawable.Drawable

class BitmapLoadCallback2(private val emitter: SingleEmitter<Bitmap>) : BitmapTarget {
    override fun onBitmapFailed(exception: Exception, errorDrawable: Drawable?) {
        emitter.onError(exception)
    }

    override fun onBitmapLoaded(bitmap: Bitmap, from: ImageLoader3.LoadedFrom) {
        emitter.onSuccess(bitmap)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
}
