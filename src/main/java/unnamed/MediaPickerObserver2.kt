/*
 * Forwards a single media-pick result to the callback: success is cast to AttachmentSource, a
 * MediaPickerException passes its code and cause, and any other error passes code 0 with itself.
 */
package unnamed

import com.obnezo.app.media.utils.MediaPickerException

import io.reactivex.disposables.Disposable

internal class MediaPickerObserver2(
    private val listener: AttachmentSourceDataSourceCallback,
) : SingleResultObserver<Any> {
    override fun onSubscribe(disposable: Disposable) {}
    override fun onSuccess(attachmentSource: Any) {
        listener.finishWith(attachmentSource as AttachmentSource)
    }

    override fun onError(exception: Throwable) {
        if (exception is MediaPickerException) {
            listener.failWith(exception.errorCode, exception.cause)
        } else {
            listener.failWith(0, exception)
        }
    }
}
