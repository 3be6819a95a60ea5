/*
 * Adds a caller-supplied timestamp to a chat message view model, passing the conversation, message
 * and collaborators to the parent with the fixed value 2.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;

public class ConversationChatTask extends ChatMessageViewModel2 {
    /**
     * Public and mutable; this class sets it only in the constructor.
     */
    public long timestamp;

    public ConversationChatTask(long timestamp, @NonNull Conversation conversation, @NonNull ChatMessage chatMessage, ConversationChatViewModel conversationChatViewModel, AttachmentCache attachmentCache, BaseActivity baseActivity) {
        super(conversation, chatMessage, 2, conversationChatViewModel, attachmentCache, baseActivity);
        this.timestamp = timestamp;
    }

}
