/*
 * Checks the video a picker has just captured and emits it as a data attachment. The pending URI
 * needs a resolvable MIME type and a size within the limit. Any failure throws
 * MediaPickerException, and a gallery scan runs only after every check passes.
 */
package unnamed

import com.obnezo.app.media.utils.MediaPickerException

class VideoFileSubscriber(
    private val picker: MediaPicker,
    private val option: PickerOption.CameraVideoOption
) : CallSubscriber<AttachmentSource> {

    override fun subscribe(emitter: io.reactivex.SingleEmitter<AttachmentSource>) {
        val diskUri = picker.pendingUri ?: throw MediaPickerException(0)
        val mimeType: String
        try {
            mimeType = ImageUtils2.getMimeType(picker.activity, diskUri)
                ?: throw MediaPickerException(0)
            val size = UriSizeUtil.getFileSize(picker.activity, diskUri)
            // A negative size fails with code 0. A file of exactly 104857600 bytes (100 × 1024 ×
            // 1024) passes, and one byte more fails with code 5.
            if (size < 0) {
                throw MediaPickerException(0)
            } else if (size > 104857600L) {
                // videos above 100 MB are rejected
                throw MediaPickerException(5)
            }
        } catch (e: SecurityException) {
            // Only SecurityException is caught and mapped to code 0. MediaPickerException thrown
            // inside the try propagates unchanged.
            Logger.error(e, "unexpected issue on accessing video file")
            throw MediaPickerException(0)
        }
        if (option.addToGallery) {
            ImageUtils2.scanMediaFile(picker.activity, diskUri)
        }
        emitter.onSuccess(AttachmentSource.DataAttachment(diskUri, mimeType))
    }
}
