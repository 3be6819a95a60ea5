package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.IOException
import java.net.URL

/**
 * Downloads and decodes the artwork image at url. The single fails when url is null or the data
 * is no image.
 */
class ArtworkLoader(@JvmField val url: String?) : SingleOnSubscribe<Bitmap> {
    override fun subscribe(emitter: SingleEmitter<Bitmap>) {
        try {
            val address = url ?: throw IOException("no artwork url")
            val bitmap = URL(address).openStream().use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("artwork at $address is not an image")
            emitter.onSuccess(bitmap)
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }
}
