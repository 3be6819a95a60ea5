/*
 * Forwards a tap on a feedback message view to the action listener, but only when the holder's
 * current message exists and has an attachment.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class AttachmentClickListener implements View.OnClickListener {
    public final FeedbackMessageViewHolder fragment;
    public final MessageActionListener3 attachmentHandler;

    @Override
    public final void onClick(View view) {
        FeedbackMessageViewHolder fragment = this.fragment;
        MessageActionListener3 attachmentHandler = this.attachmentHandler;
        // The message is read at click time, so a recycled holder reports the message it is bound
        // to now; a message without an attachment ignores the tap.
        Message message = fragment.getMessage();
        if (message != null && message.getAttachment() != null) {
            attachmentHandler.onMessageTapped(fragment.getMessage());
        }
    }

    public AttachmentClickListener(FeedbackMessageViewHolder fragment, MessageActionListener3 attachmentHandler) {
        this.fragment = fragment;
        this.attachmentHandler = attachmentHandler;
    }
}
