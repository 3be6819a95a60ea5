/*
 * Gives every ConversationListener callback an empty body, so a subclass overrides only the events
 * it cares about and silently ignores the rest. The class is not abstract, so it can also be
 * registered directly as a listener that reacts to nothing.
 */
package com.obnezo.sdk.app;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;

import java.util.List;

/**
 * Empty implementation of {@link ConversationListener} for convenience
 */
public class ConversationCallbacks implements ConversationListener {

    @Override
    public void onConversationStored(Conversation conversation) {}

    @Override
    public void onFavoriteConversationsStored(List<Conversation> conversations) {}

    @Override
    public void onConversationDeleted(String conversationId) {}

    @Override
    public void onMessagesStored(String conversationId, List<ChatMessage> messages) {}

    @Override
    public void onMessagesDeleted(List<String> messageIds) {}

    @Override
    public void onMessageReplaced(String oldId, ChatMessage message) {}

    @Override
    public void onMessageStateChanged(String conversationId, String messageId,
                                      ChatMessage.ChatMessageStatus newStatus) {}

    @Override
    public void onReadUpToChanged(String conversationId, String userId, long timestamp) {}

    @Override
    public void onTyping(String conversationId, List<TypingData> users) {}

    /**
     * Request results arrive here, so with this empty body a subclass that does not override it
     * drops every conversation response.
     */
    @Override
    public void onConversationRequestFinished(AppResponse response) {}
}
