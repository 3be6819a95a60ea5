/*
 * Turns bitmap load callbacks into an RxJava single's result: a failure becomes its error, a
 * loaded bitmap its success value, and the placeholder stage does nothing.
 */
package unnamed

import android.graphics.Bitmap
import io.reactivex.SingleEmitter
import android.graphics.drawable.Drawable

class BitmapLoadCallback(private val emitter: SingleEmitter<Bitmap>) : BitmapTarget {

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }

    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
        emitter.onError(e)
    }

    override fun onBitmapLoaded(bitmap: Bitmap, from: ImageLoader3.LoadedFrom) {
        emitter.onSuccess(bitmap)
    }

}
