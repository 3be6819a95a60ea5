/*
 * Emits one AttachmentSource for a picked single Uri or ClipData. Each item goes through
 * picker.prepareFile with the option's preProcessImages flag, and the count of results picks the
 * variant.
 */
package unnamed

import android.content.ClipData
import android.net.Uri
import com.obnezo.app.media.utils.MediaPickerException

class MediaUriSingle constructor(
    private val uri: Uri?,
    private val picker: MediaPicker,
    private val option: PickerOption.GalleryOption,
    private val clipData: ClipData?
) : io.reactivex.SingleOnSubscribe<AttachmentSource> {

    override fun subscribe(emitter: io.reactivex.SingleEmitter<AttachmentSource>) {
        // A non-null uri takes priority, and clipData is then ignored.
        if (uri != null) {
            picker.prepareFile(uri, option.preProcessImages).let {
                emitter.onSuccess(AttachmentSource.DataAttachment(it.first, it.second))
            }
            return
        }
        if (clipData != null) {
            val list = mutableListOf<Pair<Uri, String>>()
            for (i in 0 until clipData.itemCount) {
                list.add(picker.prepareFile(clipData.getItemAt(i).uri, option.preProcessImages))
            }
            // Zero items give Empty, one gives DataAttachment, and more give PairsAttachment in
            // ClipData order.
            if (list.isEmpty()) {
                emitter.onSuccess(AttachmentSource.Empty)
            } else if (list.size == 1) {
                emitter.onSuccess(AttachmentSource.DataAttachment(list[0].first, list[0].second))
            } else {
                emitter.onSuccess(AttachmentSource.PairsAttachment(list))
            }
        } else {
            // RxJava's create passes an exception thrown here to the subscriber's onError.
            throw MediaPickerException(0)
        }
    }
}
