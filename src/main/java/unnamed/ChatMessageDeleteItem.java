package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;

/**
 * Message row shown in delete mode; isSelected holds the row's selection state.
 */
public class ChatMessageDeleteItem extends ChatMessageViewModel2 {

    public boolean isSelected;
    public ConversationChatViewModel conversationModel;

    public ChatMessageDeleteItem(boolean isSelected, @NonNull Conversation conversation,
                                 @NonNull ChatMessage chatMessage, int chatMessageSize,
                                 @NonNull ConversationChatViewModel conversationChatViewModel , @NonNull AttachmentCache attachmentCache, BaseActivity baseActivity) {

        super(conversation, chatMessage, chatMessageSize, conversationChatViewModel, attachmentCache, baseActivity);
        this.isSelected = isSelected;
        this.conversationModel = conversationChatViewModel;

    }

    /**
     * Removes every message in the conversation whose id matches this one. stickyMessages is
     * reused as a scratch list: it is cleared first and ends up holding the removed rows. The
     * notification fires when messages remain or rows were removed.
     */
    @UiThread
    public void removeMessagesWithSameId() {
        String id = chatMessage.id;
        conversationModel.stickyMessages.clear();
        for (ChatMessageViewModel2 message : conversationModel.messages) {
            if(message.chatMessage.id.equals(id)) {
                conversationModel.stickyMessages.add(message);
            }
        }
        for (int i = conversationModel.stickyMessages.size() - 1; i >= 0; i--) {
            conversationModel.messages.remove(conversationModel.stickyMessages.get(i));
        }
        if(conversationModel.messages.size() > 0 || conversationModel.stickyMessages.size() > 0) {
            conversationModel.notifyPropertyChanged(479);
        }
    }

    @Override
    public boolean isReceivedGroupMessage() {
        return true;
    }
}
