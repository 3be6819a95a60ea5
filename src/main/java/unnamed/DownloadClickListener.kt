package unnamed

import android.view.View
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import net.synovo.um.android.bossrevapp.R

/**
 * Starts downloading a file message's attachment from [url] and switches its row to the in-progress state
 * (as ImageDownloadClickListener does for images): the download is keyed by chat and message id, and the
 * local file is named after the message id and the file's name.
 */
class DownloadClickListener(
    private val holder: FileAttachmentViewHolder,
    private val message: Message,
    private val url: String?,
    private val attachment: Message.Attachment,
    private val chat: SalesIQChat?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val from = url ?: return
        AttachmentDownloadManager.getInstance().enqueue(message.chatId, message.id, from, message.id + "_" + attachment.fileName, attachment.size)
        holder.actionIcon.setImageResource(R.drawable.salesiq_vector_cancel_light)
        holder.progressBar.visibility = View.VISIBLE
        if (!holder.progressBar.f) {
            holder.progressBar.setIndeterminate(true)
        }
        // The tap handler is removed so the download cannot be started twice.
        holder.fileParent.setOnClickListener(null)
    }
}
