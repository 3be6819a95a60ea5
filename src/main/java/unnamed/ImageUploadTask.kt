/*
 * Sends an image file as a chat message. It reads the image's pixel size without decoding its
 * pixels, checks the chat's ids, and builds an image attachment. It then either shows the size
 * limit alert on the main thread or starts the upload in AppScope. A started upload's job is
 * recorded in fileUploadJobs under "<chatId>_<messageId>". Files of 50000000 bytes or more are
 * never uploaded.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val FILE_UPLOAD_LIMIT = 50000000L

class ImageUploadTask(
    private val clientMessageId: Long?,
    private val file: File,
    private val chat: SalesIQChat,
    private val url: String
) {
    suspend fun upload() {
        // With no client message id, the current time serves as the message id, and its string
        // form becomes the job key's suffix.
        val messageID = clientMessageId ?: TimeUtil.now()
        val length = file.length()
        var dimension: Message.Attachment.Dimension? = null
        if (length < FILE_UPLOAD_LIMIT && "image/jpg".contains("image")) {
            // Only the bounds are decoded, to read the image size
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth
            // and outHeight, which feed the attachment dimension.
            options.inJustDecodeBounds = true
            options.inInputShareable = false
            options.inPurgeable = true
            options.inPreferredConfig = Bitmap.Config.ALPHA_8
            options.inDither = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            dimension = ImageUtils.getDimensions(options.outWidth, options.outHeight)
        }
        // If the chat, visitor or rchat id fails validated(), the method returns silently; the
        // later !! on chid and visitorid rely on this check.
        if (!(chat.chid.validated() && chat.visitorid.validated() && chat.rchatid.validated())) {
            return
        }
        val convID = chat.convID
        val chatId = chat.chid!!
        val visitorId = chat.visitorid!!
        val messageType = Message.e.Image
        val stChatId: String = messageID.toString()
        val attachment = Message.Attachment(
            mime_type = "image/jpg",
            size = length,
            oriUrl = url,
            filePath = file.absolutePath,
            res_dimen = dimension,
            messageType = "image/jpg"
        )
        val extras = MessageSender.fileExtras(file.name)
        // The limit is inclusive: a file of exactly 50000000 bytes counts as exceeded and gets
        // only the alert.
        val isSizeExceeded = length >= FILE_UPLOAD_LIMIT
        if (isSizeExceeded) {
            // The dialog is shown on the main thread because Android UI must run there.
            withContext(Dispatchers.Main) {
                FileSizeLimitNotifier().showLimitExceededAlert()
            }
        }
        if (!isSizeExceeded) {
            // The upload is launched in AppScope rather than the caller's scope, so upload()
            // returns without waiting for it.
            val job = AppScope.scope.launch {
                MessageSender.uploadMessage(convID, chatId, visitorId, stChatId, null, messageType, attachment, extras, file)
            }
            // The running upload is kept per chat and client message id
            if ((file ?: attachment) != null) {
                // For example, chatId "c1" and message id 1700 give the key "c1_1700".
                fileUploadJobs[chatId + "_" + stChatId] = job
            }
        }
    }
}
