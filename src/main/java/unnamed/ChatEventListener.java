/*
 * Callback contract for chat events. Most methods carry a conversation id cid plus the changed
 * data. canHandle lets an implementation state which integer event types it accepts.
 */
package unnamed;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;

import java.util.List;

public interface ChatEventListener {
    void onMessageReceived(String cid, ChatMessage msg);
    void onMessageStatusChanged(String cid, String mid, ChatMessage.ChatMessageStatus status);
    void onConversationsLoaded(List<Conversation> result);
    void onMessagesLoaded(String cid, List<ChatMessage> result);
    void onConversationUpdated(Conversation conversation);
    void onParticipantsChanged(String cid, List<String> addedParticipants);
    void onConversationRemoved(String cid);
    void onMessageDelivered(String cid, String mid, long timestamp);
    void onTypingChanged(String cid, List<TypingData> typingData);
    /**
     * Errors are delivered as a ClientResponse rather than as a Java exception type, despite the
     * parameter name.
     */
    void onError2(ClientResponse exception);
    boolean canHandle(int eventType);
}
