package unnamed

import android.graphics.Bitmap
import com.obnezo.app.poppers.sdk.audio.PoppersAudioService
import io.reactivex.observers.DisposableSingleObserver

/**
 * Keeps the loaded artwork on the stream item and has the media session ask for the metadata
 * again, so the next metadata carries the picture. Disposes itself after either outcome, so a
 * failed load is tried again on the next metadata request.
 */
class ArtworkObserver(
    @JvmField val item: StreamImageRequest,
    @JvmField val service: PoppersAudioService
) : DisposableSingleObserver<Bitmap>() {

    override fun onSuccess(bitmap: Bitmap) {
        item.bitmap = bitmap
        service.mediaSessionConnector?.invalidateMediaSessionMetadata()
        dispose()
    }

    override fun onError(e: Throwable) {
        dispose()
    }
}
