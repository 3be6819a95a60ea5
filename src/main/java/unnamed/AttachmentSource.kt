package unnamed

import android.net.Uri

/**
 * What a media pick (MediaPicker) produces, step by step: Loading once the picked media is being
 * processed, then one picked file (DataAttachment), several (PairsAttachment: uri and mime type),
 * nothing usable (Empty), or Canceled when the pick ended without a file.
 */
sealed class AttachmentSource {

    class DataAttachment(@JvmField val uri: Uri, @JvmField val mimeType: String) : AttachmentSource() {
        /** The file's name: the last segment of its uri. */
        @JvmField val name: String? = uri.lastPathSegment

        /** The file's path within its uri. */
        @JvmField val path: String? = uri.path
    }

    class PairsAttachment(@JvmField val items: List<Pair<Uri, String>>) : AttachmentSource()

    object Empty : AttachmentSource()

    object Loading : AttachmentSource()

    object Canceled : AttachmentSource()
}
