/*
 * Message view model that records a timestamp and direction and, unlike its base, starts disabled.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;

public class ConversationMessageTask extends ChatMessageViewModel2 {
    public final boolean outgoing;
    public final long timestamp;

    public ConversationMessageTask(long timestamp, boolean outgoing, @NonNull Conversation conversation, @NonNull ChatMessage chatMessage,
            ConversationChatViewModel viewModel, AttachmentCache attachmentCache, BaseActivity baseActivity) {
        super(conversation, chatMessage, 1, viewModel, attachmentCache, baseActivity);
        this.outgoing = outgoing;
        this.timestamp = timestamp;
        // Set after the base constructor returns, so it overrides whatever value the base
        // constructor leaves.
        this.enabled = false;
    }
}
