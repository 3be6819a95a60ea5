package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** Told by FileAttachmentViewHolder.handleMessageClick whether the file row is to be shown again; then binds the message anew. */
class MessageClickCallback(private val holder: FileAttachmentViewHolder) : Function2<Boolean, Message, Unit> {
    override fun invoke(showAgain: Boolean, message: Message) {
        val chat = holder.chat
        if (showAgain && chat != null) {
            holder.bindMessage(chat, message)
        }
    }
}
