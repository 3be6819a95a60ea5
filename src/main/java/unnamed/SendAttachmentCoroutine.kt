/*
 * Sends one chat message, with an optional file, through chatViewModel.n.value.a. Unless the
 * failure was a cancellation, it passes an error reference to MobilistenUtil.f. The constructor
 * only stores the values that are passed through.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.ChatViewModel
import com.zoho.livechat.android.utils.MobilistenUtil
import java.io.File
import java.util.concurrent.CancellationException

class SendAttachmentCoroutine(val chatViewModel: ChatViewModel,val chatId:String,  val text:String,
    val senderId: String,
    val senderName:String,val messageTime:String, val messageType:Message.e,
    val attachmentValue:Message.Attachment, val formValue: Message.Extras, val repliedMessageValue: Message.RespondedMessage?,val attachmentFile: File?) {

    suspend fun sendAttachment(){

        // attachmentFile becomes a one-element list, or null when it is absent.
        val response = chatViewModel.n.value.a(
            chatId,
            text,
            senderId,
            senderName,
            messageTime,
            messageType,
            attachmentValue,
            formValue,
            repliedMessageValue,
            if(attachmentFile != null){listOf(attachmentFile)} else null
        )

        if(!response.d()) {
            val error = response.c() as oa5.b

            // The kotlinx.coroutines CancellationException is an alias of this Java class, so
            // coroutine cancellation matches here and no error is passed on.
            val canceled = error.c is CancellationException
            if (!canceled) {
                val apiError = w95.a(
                    error,
                    w95.b.Messages
                )

                // When apiError.a is -1, a new fa5 supplies the b instead.
                val msgRef =
                    (if (apiError.a == -1)
                        fa5()
                    else
                        apiError).b

                MobilistenUtil.f(msgRef)
            }
        }
    }
}
