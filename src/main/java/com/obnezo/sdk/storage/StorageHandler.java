/*
 * Declares the storage contract the SDK codes against for messages, conversations, contacts,
 * typing data, message deliveries, friend-discovery numbers, external data and the signed-in user.
 * Every method is abstract and the behaviour lives in implementations;
 * UserController.getCurrentUser, for one, obtains an instance through
 * AppEventRegistry.getStorageHandler and reads getUser from it. Single-item writes mostly answer
 * with a boolean, while batch saves such as saveMessages, saveContacts and saveMessageDeliveries
 * answer with a list. MapEventListener objects are attached with addListener and detached with
 * removeListener.
 */
package com.obnezo.sdk.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.ExternalData;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.UpdateState;
import com.obnezo.sdk.data.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MapEventListener;

public interface StorageHandler {

    void initialize();

    void clearAll();

    boolean updateMessageContent(String messageId, boolean removeAttachment, ChatMessage message);

    boolean saveMessage(ChatMessage message);

    boolean hasPendingMessages(String conversationId);

    boolean setFavoriteConversations(List<String> conversationIds);

    boolean setFavoriteContacts(List<String> userIds);

    boolean setOldestCached(Conversation conversation);

    ChatMessage getLatestMessage(String conversationId);

    ChatMessage getLastVisibleMessage(String conversationId);

    ChatMessage getMessageByRemoteId(String messageId);

    /** The message whose upload task (e.g. a video transcode) has this id, or null. */
    ChatMessage getMessageByTaskId(String taskId);

    List<ChatMessage> saveMessages(String conversationId, List<ChatMessage> messages);

    Conversation findConversationOrEmpty(String key);

    Contact findContact(String key);

    boolean deleteMessage(String conversationId, String messageId);

    boolean setConversationArchived(String conversationId, boolean isHidden);

    List<Conversation> getConversations(boolean loadMembers, boolean loadDetails);

    List<Conversation> getSyncConversations(boolean loadMembers, boolean loadDetails);

    List<Conversation> getPendingConversations(boolean loadMembers, boolean loadDetails);

    List<ChatMessage> queryMessages(ChatMessage.ChatMessageStatus status, String conversationId, String senderId, List<ChatMessage.MessageType> messageTypes);

    @NonNull
    List<ChatMessage> getMessages(String conversationId, String idPivot, long time, int numBefore, List<ChatMessage.MessageType> messageTypes);

    List<String> getMobileNumbersSince(long time, boolean updated);

    List<String> getIdsUpdatedSince(long time, boolean updated);

    List<ChatMessage> getMessagesSince(String conversationId, long time, int count, List<ChatMessage.MessageType> messageTypes);

    boolean setContactBlocked(String contactId, boolean blocked);

    boolean saveContact(Contact contact, boolean replace);

    boolean updateConversationAvatar(String conversationId, Uri avatarUri, boolean notify);

    boolean updateConversationTopic(String conversationId, String topic, boolean notify);

    boolean updateContact(Contact contact);

    boolean updateConversationDetails(String conversationId, String topic, Uri avatarUri, boolean notify);

    /**
     * Takes an UpdateState together with the new value, as setConversationMuted,
     * updateNrMissedCalls and setConversationFavorite also do, plus a notify flag shared with the
     * avatar, topic and details updates.
     */
    boolean updateNrUnread(String conversationId, int unread, UpdateState state, long modifiedOn, boolean notify);

    boolean setReadUpTo(String conversationId, String userId, long time);

    boolean updateMessage(ChatMessage message);

    boolean updateMessageStatus(String conversationId, String messageId, ChatMessage.ChatMessageStatus status);

    boolean saveConversation(Conversation conversation);

    boolean hasConversation(String conversationId);

    boolean setBlockedContacts(List<String> userIds);

    boolean saveFriendDiscoveryNumbers(List<String> mobileNumbers);

    boolean setConversationMuted(String conversationId, boolean isMuted, UpdateState state, boolean notify);

    boolean updateNrMissedCalls(String conversationId, int missedCalls, UpdateState state, long modifiedOn, boolean notify);

    boolean setConversationFavorite(String conversationId, boolean isFavorite, UpdateState state, boolean notify);

    boolean isDatabaseValid();

    List<String> getSenderIds(String conversationId);

    List<Contact> mergeContacts(List<Contact> contacts);

    List<Contact> saveContacts(List<Contact> contacts);

    boolean updateBlockedState(Contact contact);

    List<Contact> updateContacts(List<Contact> contacts);

    /**
     * Non-null result, so an empty state match is an empty list.
     */
    @NonNull
    List<Contact> getContactsByState(UpdateState state);

    List<TypingData> getTypingData(String conversationId);

    HashMap<String, List<TypingData>> getAllTypingData();

    boolean saveTypingData(String conversationId, List<TypingData> typingDataList);

    boolean deleteConversation(String conversationId);

    MessageDelivery getMessageDelivery(String mobileNumber);

    List<MessageDelivery> saveMessageDeliveries(List<MessageDelivery> deliveries);

    /**
     * Non-null result, so no deliveries means an empty map.
     */
    @NonNull
    Map<String, MessageDelivery> getAllMessageDeliveries();

    boolean deleteAllData();

    @NonNull
    List<Contact> getUpdatedContacts(UpdateState state);

    /**
     * This is what UserController.getCurrentUser returns, after it has checked that the request
     * manager's app context is not null.
     */
    User getUser();

    boolean saveUser(User user);

    List<ExternalData> saveExternalData(List<ExternalData> externalDataList);

    @NonNull
    List<Contact> getContacts(boolean includeContactState);

    ChatMessage getMessage(String messageId);

    Contact getContact(String userId);

    long getLastUpdate(String conversationId);

    List<String> getFriendDiscoveryNumbers();

    /**
     * Unlike the boolean-returning deletes, this answers with an int.
     */
    int trimMessages(String conversationId, int keepCount, boolean sentOrReceived);

    long getConversationTimestamp(String conversationId, boolean sentOrReceived);

    Conversation getConversation(String conversationId, boolean loadMembers, boolean loadReadUpTo);

    /**
     * Counterpart of addListener; it takes the same MapEventListener instance that was added.
     */
    void removeListener(MapEventListener listener);

    void addListener(MapEventListener listener);
}
