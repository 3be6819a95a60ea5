/*
 * Handles a tap on an audio message's download control. It queues the attachment download,
 * switches the row's holder into its in-progress look, and rebinds it. The message must carry an
 * attachment, because its name and size feed the queued download.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public final class AudioDownloadClickListener implements View.OnClickListener {
    public final AudioMessageViewHolder holder;
    public final Message message;
    public final String attachmentPath;
    public final SalesIQChat chat;

    public AudioDownloadClickListener(AudioMessageViewHolder holder, Message message, String attachmentPath, SalesIQChat chat) {
        this.holder = holder;
        this.message = message;
        this.attachmentPath = attachmentPath;
        this.chat = chat;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        AudioMessageViewHolder holder = this.holder;
        Message message = this.message;
        String attachmentPath = this.attachmentPath;
        SalesIQChat chat = this.chat;
        Objects.requireNonNull(holder);
        // The local file name comes from FileCache, built from the attachment's own name and the
        // message id converted with LiveChatUtil.getLong. The attachment size is passed along with
        // it.
        AttachmentDownloadManager.getInstance().enqueue(message.getChatId(), message.getId(), attachmentPath, FileCache.INSTANCE.getFileName(message.getAttachment().getFileName(), LiveChatUtil.getLong(message.getId())), message.getAttachment().getSize());
        // Showing the progress area and hiding the action area swaps the row from its download
        // button to its progress state before the holder is rebound with the same chat and
        // message.
        holder.downloadProgressParent.setVisibility(View.VISIBLE);
        holder.actionParent.setVisibility(View.GONE);
        ImageView cancelIcon = holder.cancelIcon;
        cancelIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(cancelIcon.getContext(), R.drawable.salesiq_vector_cancel_light, -1));
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.bindMessage(chat, message);
    }
}
