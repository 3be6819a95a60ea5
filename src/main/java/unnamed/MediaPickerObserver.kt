/*
 * Forwards one media-picker result to MediaPicker: a picked AttachmentSource goes to finishWith,
 * any error to failWith.
 */
package unnamed

import com.obnezo.app.media.utils.MediaPickerException
import io.reactivex.disposables.Disposable

/**
 * One-shot observer for media picker results.
 */
class MediaPickerObserver(val listener: MediaPicker) :
    SingleResultObserver<AttachmentSource> {
    override fun onSubscribe(d: Disposable) {}
    override fun onSuccess(result: AttachmentSource) {
        // Attachment selected successfully, finish
        listener.finishWith(result)
    }

    /**
     * A MediaPickerException passes its own error code and cause; any other error becomes code 0
     * with the error itself as cause.
     */
    override fun onError(e: Throwable) {
        if (e is MediaPickerException) {
            listener.failWith(e.errorCode, e.cause)
        } else {
            listener.failWith(
                0, e
            )
        }
    }
}
