// Stand-in for the Zoho SalesIQ Mobilisten SDK's image helper ImageUtils (the SDK is not served): the size an image
// message records for its picture.
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message

object ImageUtils {
    /** The picture's size in pixels; null when it could not be read (a size of 0 or less). */
    @JvmStatic
    fun getDimensions(width: Int, height: Int): Message.Attachment.Dimension? =
        if (width > 0 && height > 0) Message.Attachment.Dimension(width, height) else null
}
