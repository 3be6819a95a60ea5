/*
 * Passes the outcome of a single media pick to MediaPicker. A result finishes the pick. A
 * MediaPickerException fails it with its own code and cause, and any other error fails it with
 * code 0 and the error itself.
 */
package unnamed

import com.obnezo.app.media.utils.MediaPickerException
import io.reactivex.disposables.Disposable

class MediaPickerCallback(private val listener: MediaPicker) : SingleResultObserver<AttachmentSource> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onSuccess(result: AttachmentSource) {
        listener.finishWith(result)
    }

    override fun onError(e: Throwable) {
        if (e is MediaPickerException)
            listener.failWith(e.code, e.cause)
        else
            listener.failWith(0, e)
    }
}
