package com.obnezo.sdk.app;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;

import java.util.List;

/**
 * Listener for events related to conversations and messages.
 */
public interface ConversationListener {

    /**
     * Called when a conversation is stored.
     * @param conversation the stored conversation.
     */
    void onConversationStored(Conversation conversation);

    /**
     * Called when favorite conversations are stored.
     * @param conversations the stored conversations.
     */
    void onFavoriteConversationsStored(List<Conversation> conversations);

    /**
     * Called when a conversation is deleted.
     * @param conversationId the id of the deleted conversation.
     */
    void onConversationDeleted(String conversationId);

    /**
     * Called when new messages are stored.
     * @param conversationId the id of the conversation.
     * @param messages the stored messages.
     */
    void onMessagesStored(String conversationId, List<ChatMessage> messages);

    /**
     * Called when messages are deleted.
     * @param messageIds the ids of the deleted messages.
     */
    void onMessagesDeleted(List<String> messageIds);

    /**
     * Called when a message is replaced.
     * @param oldId the old id of the replaced message.
     * @param newMessage the new message.
     */
    void onMessageReplaced(String oldId, ChatMessage newMessage);

    /**
     * Called when a message state is changed.
     * @param conversationId the id of the conversation.
     * @param messageId the id of the message.
     * @param state the new state of the message.
     */
    void onMessageStateChanged(String conversationId, String messageId,
                               ChatMessage.ChatMessageStatus state);

    /**
     * Called when the read up to timestamp value is changed when advising messages are read. You have to remember
     * the value is sent in milliseconds.
     * @param conversationId the id of the conversation.
     * @param userId the id of the user the value belongs to.
     * @param timestamp the read up to timestamp, in milliseconds.
     */
    void onReadUpToChanged(String conversationId, String userId, long timestamp);

    /**
     * Called when typing data for a conversation is received.
     * @param conversationId the id of the conversation.
     * @param typingData the typing data for the conversation.
     */
    void onTyping(String conversationId, List<TypingData> typingData);

    /**
     * Called when the library service finishes the processing of the commands.
     * @param response the response for the operation performed.
     */
    void onConversationRequestFinished(AppResponse response);

}
