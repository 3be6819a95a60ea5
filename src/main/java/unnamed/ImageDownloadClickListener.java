package unnamed;

import android.view.View;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/**
 * Starts downloading the full image or video of a message and switches its row to the
 * in-progress state.
 */
public final class ImageDownloadClickListener implements View.OnClickListener {
    public final ImageMessageViewHolder holder;
    public final Message message;
    public final String url;
    public final SalesIQChat chat;

    public ImageDownloadClickListener(ImageMessageViewHolder holder, Message message, String url, SalesIQChat chat) {
        this.holder = holder;
        this.message = message;
        this.url = url;
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        Message.Attachment attachment = message.getAttachment();
        if (attachment == null) {
            return;
        }
        // The download is keyed by chat id and message id; the local file is named after the
        // message id and the attachment's name, so two files of the same name do not collide.
        AttachmentDownloadManager.getInstance().enqueue(message.getChatId(), message.getId(), url,
                message.getId() + "_" + attachment.getFileName(), attachment.getSize());
        // The tap handler is removed so the download cannot be started twice.
        holder.showProgress(true);
        holder.imageParent.setOnClickListener(null);
    }
}
