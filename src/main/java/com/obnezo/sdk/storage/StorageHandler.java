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

/**
 * Storage contract shared by the messaging SDK for messages, conversations, contacts, typing data,
 * deliveries and the signed-in user. Listeners are added and removed by MapEventListener instance,
 * so a caller has to keep the same object to unregister it.
 */
public interface StorageHandler {

    void initialize();

    void clearAll();

    boolean updateMessageContent(String messageId, boolean remoteId,
            ChatMessage message);

    boolean saveMessage(ChatMessage message);

    boolean deleteMessage(String messageId);

    boolean deleteMessages(List<String> messageIds);

    boolean removeMessages(List<String> messageIds);

    boolean saveConversation(Conversation conversation);

    ChatMessage getMessage(String messageId);

    ChatMessage getMessageByRemoteId(String messageId);

    ChatMessage getChatMessage(String messageId);

    /**
     * Returns a list of messages rather than a single boolean, so callers get back what was stored
     * for the batch.
     */
    List<ChatMessage> saveMessages(String contactGuid, List<ChatMessage> chatMessages);

    Conversation getConversation(String contactId);

    Contact findContact(String guid);

    boolean updateLastMessage(String conversationGuid, String lastMessageGuid);

    boolean setConversationMuted(String guid, boolean muted);

    List<Conversation> getConversations(boolean includeArchived, boolean includeMuted);

    List<Conversation> getSyncConversations(boolean includeArchived, boolean includeMuted);

    List<Conversation> getArchivedConversations(boolean includeArchived, boolean includeMuted);

    List<ChatMessage> queryMessages(ChatMessage.ChatMessageStatus status, String conversationGuid,
            String assetGuid, List<ChatMessage.MessageType> messageTypes);

    @NonNull
    List<ChatMessage> getMessages(String conversationGuid, String messageGuid, long timestamp,
            int limit, List<ChatMessage.MessageType> messageTypes);

    List<String> getMessageIdsSince(long time, boolean unread);

    List<String> getConversationIdsSince(long time, boolean unread);

    List<ChatMessage> getMessagesSince(String conversationGuid, long time, int limit,
            List<ChatMessage.MessageType> messageTypes);

    boolean setConversationArchived(String guid, boolean archived);

    boolean saveContact(Contact contact, boolean force);

    boolean setContactAvatar(String guid, Uri avatarUri, boolean notify);

    boolean updateContactName(String contactName, String guid, boolean excludeAnonymous);

    boolean updateContact(Contact contact);

    boolean updateContactDetails(String guid, String name,
            Uri avatarUri, boolean notify);

    boolean updateContactState(String guid, int state, UpdateState updateState,
            long timestamp, boolean ignoreLock);

    boolean setLastSeen(String guid, String accountId, long timestamp);

    boolean updateMessage(ChatMessage message);

    boolean updateMessageStatus(String messageGuid, String conversationGuid, ChatMessage.ChatMessageStatus status);

    boolean deleteConversation(Conversation conversation);

    boolean deleteContact(String guid);

    boolean deleteConversations(List<String> conversations);

    boolean removeConversations(List<String> conversationIds);

    boolean updateConversation(String guid, boolean remoteId, UpdateState updateState,
            boolean notify);

    boolean updateConversationState(String guid, int state, UpdateState updateState,
            long timestamp, boolean ignoreLock);

    boolean updateConversationStatus(String guid, boolean archived, UpdateState updateState,
            boolean notify);

    boolean hasPendingUpdates();

    List<String> getContactIds(String query);

    List<Contact> updateContacts(List<Contact> contacts);

    List<Contact> saveContacts(List<Contact> contacts);

    boolean removeContact(Contact contact);

    List<Contact> deleteContacts(List<Contact> contacts);

    @NonNull
    List<Contact> getUpdatedContacts(UpdateState updateState);

    List<TypingData> getTypingData(String conversationGuid);

    HashMap<String, List<TypingData>> getAllTypingData();

    boolean saveTypingData(String conversationGuid, List<TypingData> typingData);

    boolean deleteTypingData(String conversationGuid);

    MessageDelivery getMessageDelivery(String id);

    List<MessageDelivery> saveMessageDeliveries(List<MessageDelivery> deliveries);

    /**
     * Keyed map of every stored delivery. It is non-null even when no deliveries exist.
     */
    @NonNull
    Map<String, MessageDelivery> getAllMessageDeliveries();

    boolean isStorageReady();

    @NonNull
    List<Contact> getContactsByState(UpdateState updateState);

    User getUser();

    boolean saveUser(User user);

    List<ExternalData> saveExternalData(List<ExternalData> externalData);

    @NonNull
    List<Contact> getContacts(boolean excludeAnonymous);

    ChatMessage getLatestMessage(String conversationGuid);

    Contact getContact(String contactId);

    long getLastUpdate(String key);

    List<String> getAllIds();

    int getUnreadCount(String conversationGuid, int type, boolean group);

    long getConversationTimestamp(String guid, boolean archived);

    Conversation getOrCreateConversation(String guid, boolean group, boolean create);

    void removeListener(MapEventListener listener);

    void addListener(MapEventListener listener);
}
