/*
 * Base listener with empty bodies for nine chat callbacks, covering received and loaded messages,
 * status, typing, participant and conversation changes. A subclass overrides only the events it
 * needs, and any callback it leaves alone does nothing.
 */
package unnamed;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;

import java.util.List;

public abstract class ChatEventAdapter implements ChatEventListener {

    /**
     * Because every body here is empty, a subclass that needs, say, delivery updates has to
     * override onMessageDelivered itself.
     */
    @Override
    public void onMessageReceived(String conversationId, ChatMessage newChatMessage) {

    }

    @Override
    public void onConversationUpdated(Conversation conversation) {

    }

    @Override
    public void onMessageStatusChanged(String externalId, String internalId, ChatMessage.ChatMessageStatus newMessageStatus) {

    }

    @Override
    public void onTypingChanged(String conversationId, List<TypingData> typingList) {

    }

    @Override
    public void onMessageDelivered(String conversationId, String internalId, long deliveryDate) {

    }

    @Override
    public void onMessagesLoaded(String conversationId, List<ChatMessage> messages) {

    }

    @Override
    public void onParticipantsChanged(String conversationId, List<String> participantIds) {

    }

    @Override
    public void onConversationsLoaded(List<Conversation> conversations) {

    }

    @Override
    public void onConversationRemoved(String conversationId) {
    }
}
