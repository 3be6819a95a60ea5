package com.obnezo.sdk.service;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.obnezo.sdk.app.AppRequest;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.UpdateState;
import com.obnezo.sdk.server.ContactConnection;
import com.obnezo.sdk.server.ConversationConnection;
import com.obnezo.sdk.server.MessageConnection;
import com.obnezo.sdk.server.OAuthData;
import com.obnezo.sdk.server.ServerResponse;
import com.obnezo.sdk.server.SystemConnection;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;
import com.obnezo.sdk.util.MsisdnUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * App requests arrive as message 112; everything else is internal. contactCache maps userId to
 * Contact and is cleared at the start of each sync.
 */
final class ConversationHandler extends ServiceHandler {
    /**
     * 365.26 days at 86,400,000 ms per day.
     */
    private static final long YEAR_MILLISECONDS = 31558464000L;

    private static final int CONVERSATION_PAGE_SIZE_INIT = 125;
    private static final int CONVERSATION_PAGE_SIZE = 25;
    private static final int CONVERSATION_MAX_PAGES_INIT = 4;
    private static final int CONVERSATION_MAX_PAGES = 20;
    private static final int MESSAGE_PAGE_SIZE = 100;

    private ConversationConnection conversationConn;
    private MessageConnection messageConn;
    private ContactConnection contactConn;
    private SystemConnection sysConn;

    private HashMap<String, Contact> contactCache;

    ConversationHandler(MessagingService service,
                        RequestManager reqManager,
                        Looper looper,
                        String baseUrl) {
        super(service, reqManager, looper, "idtm_ConversationHandler");

        String userAgent = service.getUserAgent();
        conversationConn = new ConversationConnection(baseUrl, userAgent);
        messageConn = new MessageConnection(baseUrl, userAgent);
        contactConn = new ContactConnection(baseUrl, userAgent);
        sysConn = new SystemConnection(baseUrl, userAgent);

        contactCache = new HashMap<>();
    }

    @Override
    final void handleRequestMessage(Message msg) {
        switch (msg.what) {
            case 112:
                handleAppRequest(msg);
                break;

            default:
                handleInternalMessage(msg);
        }
    }

    /**
     * Internal messages that arrive while logged out are dropped, not requeued.
     */
    private void handleInternalMessage(Message msg) {
        if (!service.isLoggedIn()) {
            return;
        }

        switch (msg.what) {
            case 130:
                handleInitConversations();
                break;

            case 114:
                handleRefreshConversations();
                break;

            case 115:
                handleRefreshConversation(msg);
                break;

            case 118:
                handleRefreshFavoriteConversations();
                break;

            case 137:
                handleRegisterVisibleConversation(msg);
                break;

            case 138:
                handleUnregisterVisibleConversation(msg);
                break;

            case 120:
                handleSendPendingConversationData();
                break;

            default:
                Log.w(tag, "Unknown message received: " + msg.what);
        }
    }

    /**
     * This must list every code this handler takes; a code left out is not seen by callers of this
     * check.
     */
    final boolean hasMessages() {
        return (hasMessages(112)
                || hasMessages(114)
                || hasMessages(115)
                || hasMessages(130)
                || hasMessages(137)
                || hasMessages(138)
                || hasMessages(120)
                || hasMessages(118));
    }

    /**
     * Messages without an AppRequest in the Bundle are dropped without a response.
     */
    private void handleAppRequest(Message msg) {
        AppRequest request = msg.getData().getParcelable("int_apprequest");
        if (request == null) {
            return;
        }

        if (!service.isLoggedIn()) {
            handleFailedAuthError(request, msg, "Not logged in");
            return;
        }

        switch (request.type) {
            case 770:
                handleCreateConversation(request, msg);
                break;

            case 773:
                handleAddContactsToConversation(request, msg);
                break;

            case 771:
                handleDeleteConversation(request, msg);
                break;

            case 772:
                handleLeaveConversation(request, msg);
                break;

            case 768:
                handleUpdateConversationTopic(request, msg);
                break;

            case 774:
                handleUpdateConversationNotification(request, msg);
                break;

            case 769:
                handleUpdateConversationAvatar(request, msg);
                break;

            case 778:
                handleLoadEarlierMessages(request, msg);
                break;

            case 777:
                handleSetTyping(request, msg);
                break;

            case 775:
                handleAddConversationToFavorites(request, msg);
                break;

            case 776:
                handleRemoveConversationFromFavorites(request, msg);
                break;

            default:
                handleFailedNotSupported(request, msg, "Request not supported: "
                        + request.type);
        }
    }

    /**
     * This retries itself after 5 s when offline, on connection errors and on auth errors; auth
     * errors also notify the service. It retries after 30 s on error -11 and on rate limiting. Any
     * other error ends the retries without notifyConversationsInitialized, so refreshes stay
     * disabled.
     */
    private void handleInitConversations() {
        Log.d(tag, "handleInitConversations(), start");

        // Check if we have Internet connection
        if (!isNetworkAvailable()) {
            reqManager.sendToConversationHandler(
                    130, 5000L, null);
            return;
        }

        ServiceError error = syncConversations();
        if (error == null) {
            Log.d(tag, "handleInitConversations(), successful");
            service.notifyConversationsInitialized();

        } else {
            Log.d(tag, "handleInitConversations(), failed, error=" + error.toString());

            // retry if error is an network error
            if (error.isConnectionError()) {
                reqManager.sendToConversationHandler(
                        130, 5000L, null);

            } else if (error.isError(-11)) {
                reqManager.sendToConversationHandler(
                        130, 30000L, null);

            } else if (error.isAuthenticationError()) {
                reqManager.sendToConversationHandler(
                        130, 5000L, null);
                service.notifyAuthError();

            } else if (error.isRateLimitError()) {
                reqManager.sendToConversationHandler(
                        130, 30000L, null);
            }
        }
    }

    /**
     * Uses the same retry schedule as init, but does nothing until init has succeeded.
     */
    private void handleRefreshConversations() {
        Log.d(tag, "handleRefreshConversations(), start");

        // Don't sync the conversations if we haven't completed the first init
        if (!service.conversationsInitialized()) {
            return;
        }

        // Check if we have Internet connection
        if (!isNetworkAvailable()) {
            reqManager.sendToConversationHandler(
                    114, 5000L, null);
            return;
        }

        ServiceError error = syncConversations();
        if (error == null) {
            Log.d(tag, "handleRefreshConversations(), successful");

        } else {
            Log.d(tag, "handleRefreshConversations(), failed, error=" + error.toString());

            // retry if error is an network error
            if (error.isConnectionError()) {
                reqManager.sendToConversationHandler(
                        114, 5000L, null);

            } else if (error.isError(-11)) {
                reqManager.sendToConversationHandler(
                        114, 30000L, null);

            } else if (error.isAuthenticationError()) {
                reqManager.sendToConversationHandler(
                        114, 5000L, null);
                service.notifyAuthError();

            } else if (error.isRateLimitError()) {
                reqManager.sendToConversationHandler(
                        114, 30000L, null);
            }
        }
    }

    /**
     * Passes -1 as lastRefreshedOn, which turns off the already-refreshed skip in
     * syncExistingConversation. Only connection errors are retried, after 5 s.
     */
    private void handleRefreshConversation(Message msg) {
        // Don't sync the conversations if we haven't completed the first init
        if (!service.conversationsInitialized()) {
            return;
        }

        Bundle data = msg.getData();
        String conversationId = data.getString("int_convid");
        if (!isNetworkAvailable()) {
            reqManager.refreshConversation(conversationId, 5000L);
            return;
        }

        ServiceError error = syncConversation(conversationId, -1);
        if (null != error) {
            if (error.isConnectionError()) {
                reqManager.refreshConversation(conversationId, 5000L);
            }
            else if (error.isAuthenticationError()) {
                service.notifyAuthError();
            }
        }
    }

    /**
     * Every contact must pass E164 validation. One bad number fails the whole request before any
     * network call.
     */
    private void handleCreateConversation(AppRequest request, Message msg) {
        String topic = request.data.getString("convtopic");
        ArrayList<Contact> contacts = request.data.getParcelableArrayList("contactlist");

        // Validate phone numbers
        for (Contact contact : contacts) {
            if (!MsisdnUtils.validateE164(contact.mobileNumber)) {
                handleFailedInvalidArgument(request, msg,
                        "Contacts must have a valid phoneNumber in the E164 format");
                return;
            }
        }

        if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
            return;
        }

        ServerResponse response = conversationConn.createConversation(service.getOAuthData(), contacts, topic);
        if (response.isSuccess()) {
            Conversation conversation = (Conversation) response.getObject("conversation");
            handleCreateConversationOk(conversation, request, msg);
        } else {
            handleFailed(request, response.error, msg);
        }
    }

    private void handleAddContactsToConversation(AppRequest request, Message msg) {
        String conversationId = request.data.getString("conversationid");
        ArrayList<Contact> contacts = request.data.getParcelableArrayList("contactlist");

        // Validate phone numbers
        for (Contact contact : contacts) {
            if (!MsisdnUtils.validateE164(contact.mobileNumber)) {
                handleFailedInvalidArgument(request, msg,
                        "Contacts must have a valid phoneNumber in the E164 format");
                return;
            }
        }

        if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
            return;
        }

        ServerResponse response = conversationConn.addContactsToConversation(service.getOAuthData(), conversationId, contacts);
        if (response.isSuccess()) {
            Conversation conversation = (Conversation) response.getObject("conversation");
            handleAddContactsToConversationOk(conversation, request, msg);
        } else {
            handleFailed(request, response.error, msg);
        }
    }

    /**
     * There is no network check and no response to the listener, and the setTyping result is
     * ignored.
     */
    private void handleSetTyping(AppRequest request, Message msg) {
        OAuthData auth = service.getOAuthData();
        String conversationId = request.data.getString("conversationid");
        boolean isTyping = request.data.getBoolean("convistyping");
        conversationConn.setTyping(auth, conversationId, isTyping);
    }

    /**
     * Storage is updated as PENDING and success is reported before the server is contacted.
     * Message 120 then pushes the pending state to the server.
     */
    private void handleAddConversationToFavorites(AppRequest request, Message msg)
    {
        // Get input data from the request
        String conversationId = request.data.getString("conversationid");

        // Perform update to storage
        StorageHandler storage = StorageFactory.getInstance(service);
        storage.updateConversationIsFavorite(conversationId, true, UpdateState.PENDING, false);

        // Handle completion
        handleSuccess(request, msg);

        reqManager.sendToConversationHandler(
                120, 0L, null);
    }

    private void handleRemoveConversationFromFavorites(AppRequest request, Message msg)
    {
        // Get input data from the request
        String conversationId = request.data.getString("conversationid");

        // Perform update to storage
        StorageHandler storage = StorageFactory.getInstance(service);
        storage.updateConversationIsFavorite(conversationId, false, UpdateState.PENDING, false);

        // Handle completion
        handleSuccess(request, msg);

        reqManager.sendToConversationHandler(
                120, 0L, null);
    }

    /**
     * A connection error re-sends this message with the same Bundle. The Bundle carries the
     * modifiedOn from the first call, so a retry gives up if storage changed in between.
     */
    private void handleRegisterVisibleConversation(Message msg) {
        // Don't sync the conversations if we haven't completed the first init
        if (!service.conversationsInitialized()) {
            return;
        }

        Bundle data = msg.getData();
        if (data == null) {
            return;
        }

        // Do a small refresh to see if there is something new
        StorageHandler storage = StorageFactory.getInstance(service);

        String conversationId = data.getString("int_convid");
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        long storageModifiedOn = storage.getConversationModifiedOn(conversationId);
        if (storageModifiedOn == 0) {
            // The conversation has deleted by refreshing the conversations
            return;
        }
        long modifiedOn = storageModifiedOn;

        // The Bundle written below is the one handed to the retry, so the value saved on the first
        // call survives every retry.
        if (data.containsKey("int_convmodified")) {
            // This is a repeated call to this function, use the passed value
            // of modifiedOn as it may be different then the storage version.
            modifiedOn = data.getLong("int_convmodified");

        }
        else {
            // First call to this function
            data.putLong("int_convmodified", modifiedOn);
        }

        if (modifiedOn != storageModifiedOn) {
            // Conversation updated since last refresh
            return;
        }

        // No point proceeding if there is no network connection
        if (!isNetworkAvailable()) {
            return;
        }

        // Get the lastest messages in the conversation
        ServerResponse response =
                messageConn.getMessages(service.getOAuthData(), conversationId,
                        false, modifiedOn, -1, 0);

        // The unread count is cleared only on success, stamped with the modifiedOn checked above.
        // Connection errors retry in 5 s with the same Bundle. Errors other than connection, auth
        // and status 503 are dropped.
        if (response.isSuccess()) {
            // Update the unread count to zero and also update the lastModifiedOn in the process
            storage.updateConversationNrUnread(conversationId, 0, UpdateState.PENDING, modifiedOn, true);
        }
        else if (response.hasConnectionError()) {
            // Retry connection errors in 5 seconds
            reqManager.sendToConversationHandler(
                    137, 5000, data);
        }
        else if (response.hasAuthenticationError()) {
            service.notifyAuthError();
        }
        else if (response.error.statusCode == 503) {
            // Looks like a conversation is no longer visible to the user so refresh it
            reqManager.refreshConversation(conversationId, 5000L);
        }

        return;
    }

    private void handleUnregisterVisibleConversation(Message msg) {

    }

    /**
     * This loads earliermsgsize messages older than the oldest stored one. It then resets
     * refreshedOn and stores the conversation.
     */
    private void handleLoadEarlierMessages(AppRequest request, Message msg) {

        String conversationId = request.data.getString("conversationid");
        int numberOfMessages = request.data.getInt("earliermsgsize");
        StorageHandler storageHandler = StorageFactory.getInstance(service);

        // Get the conversation object
        Conversation conversation = storageHandler.getConversation(conversationId, true, true);
        String userId = storageHandler.getUserId();

        // A null userId is reported as an auth failure before the missing-conversation check.
        if (null == userId)
        {
            handleFailedAuthError(request, msg, "Missing userId from auth, most likely user hass logged out");
            return;
        }

        if (null == conversation)
        {
            handleFailedInvalidArgument(request, msg, "Missing conversation from storage");
            return;
        }

        // Get date of oldest message in the context
        long beforeDate = storageHandler.getMessagesOldestCreatedOn(conversationId);
        // When nothing is stored, the value becomes -1. That is the same value the other
        // getMessages calls pass for a bound they leave unset.
        if (beforeDate <= 0)
        {
            beforeDate = -1;
        }

        if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
            return;
        }

        // Do a message "history" sync
        boolean markAsRead = service.isVisibleConversation(conversation.id);
        ServiceError loadMessagesError = loadMessagesBefore(service.getOAuthData(), conversation, userId,
                                        storageHandler, beforeDate, numberOfMessages, markAsRead);

        if(loadMessagesError != null) {
            handleFailed(request, loadMessagesError, msg);
            return;
        }

        // Reset refresh date in conversation
        if( beforeDate == -1) {
            conversation.lastMessage = storageHandler.getLastMessage(conversation.id);

            if (conversation.lastMessage != null) {
                conversation.refreshedOn = conversation.lastMessage.createdOn;
            } else {
                conversation.refreshedOn = -1;
            }
        } else {
            conversation.refreshedOn = -1;
        }

        // Validate message contacts
        validateMessagesContacts(service.getOAuthData(), storageHandler, conversation);

        // Store conversation
        storageHandler.storeConversation(conversation);

        handleSuccess(request, msg);
    }

    /**
     * Validates the contacts from the messages. This just ensures they are cached in the
     * conversations contact cache. This avoids having to leave the storage layer to lookup
     * a single contact, which is often the case when dealing with inactive members.
     *
     * @param oAuthData The authenication information
     * @param storageHandler The local storage
     * @param conversation The conversation object with all members and senders
     * @return an error if there was one.
     */
    private  ServiceError validateMessagesContacts(OAuthData oAuthData,
                                                   StorageHandler storageHandler,
                                                   Conversation conversation) {

        // Get all the senders ids from all the messages
        List<String> senderIds =  storageHandler.getSenderIdsOfAllMessages(conversation.id);

        // Get the missing senderIds
        List<String> missingSenderIds = new ArrayList<>();

        // Members are skipped. For other senders a stored contact is attached directly, and only
        // unknown ids go to the server, in one request.
        for (String senderId : senderIds) {

            // If they aren't a member of the conversation
            if (!conversation.containsContact(senderId)) {

                Contact contact = storageHandler.getContact(senderId);

                // If we don't have their contact details cache them
                if (null != contact) {
                    conversation.addContact(contact);
                } else {
                    missingSenderIds.add(senderId);
                }
            }
        }

        // Get any missing contacts
        ServiceError error = null;
        ArrayList<Contact> missingContacts = new ArrayList<>();

        if(missingSenderIds.size() > 0) {
            error = loadInactiveMembers(oAuthData, missingSenderIds,
                    missingContacts);

            // On error, missingContacts is added as it stands.
            conversation.addContacts(missingContacts);
        }

        return error;
    }

    /**
     * Validates the contact on the last message. This just ensures they are cached in the
     * conversations contact cache. This avoids having to leave the storage layer to lookup
     * a single contact, which is often the case when dealing with inactive members.
     *
     * @param oAuthData The authenication information
     * @param storageHandler The local storage
     * @param conversation The conversation object with all members and senders
     * @param userId The users userId so that we can ignore the current users messages.
     * @return an error if there was one.
     */
    private  ServiceError validateLatestMessageContact(OAuthData oAuthData,
                                                       StorageHandler storageHandler,
                                                       Conversation conversation,
                                                       String userId) {

        ServiceError error = null;
        ChatMessage lastMessage = conversation.lastMessage;

        // If there was a message, and it wasn't from the current user, then review it
        if ((lastMessage != null) &&
            // There may not have a senderId (sending)
            (!TextUtils.isEmpty( lastMessage.senderId )) &&
             ( !lastMessage.senderId.equals(userId)) ) {

                // If we don't have the contact cache it locally
                if (!conversation.containsContact( lastMessage.senderId )) {

                    Contact contact = storageHandler.getContact( lastMessage.senderId );
                    ArrayList<Contact> missingContacts = new ArrayList<>();

                    if (null != contact) {
                        conversation.addContact(contact);
                    } else {
                        List<String> senderId = new ArrayList<>();
                        senderId.add( lastMessage.senderId );
                        error = loadInactiveMembers(oAuthData, senderId,
                                missingContacts);

                        conversation.addContacts( missingContacts );
                    }
                }
        }

        return error;
    }

    /**
     * The syncConversation error is not passed on; the listener gets the conversation id either
     * way.
     */
    private void handleCreateConversationOk(Conversation conversation, AppRequest request, Message msg) {
        StorageHandler storage = StorageFactory.getInstance(service);

        // Contact cache stores contacts we may have just deleted!
        contactCache.clear();

        syncConversation(service.getOAuthData(), conversation, storage, -1);

        AppResponse response = new AppResponse(request.id);
        response.data.putString("key_conversationid", conversation.id);
        sendResponseToListener(request, response, msg);
    }

    private void handleAddContactsToConversationOk(Conversation conversation, AppRequest request, Message msg) {
        StorageHandler storage = StorageFactory.getInstance(service);

        // Contact cache stores contacts we may have just deleted!
        contactCache.clear();

        syncConversation(service.getOAuthData(), conversation, storage, -1);

        AppResponse response = new AppResponse(request.id);
        response.data.putString("key_conversationid", conversation.id);
        sendResponseToListener(request, response, msg);
    }

    /**
     * Error -11 is handled like success: the local copy is deleted and success is reported.
     */
    private void handleDeleteConversation(AppRequest request, Message msg) {
        String conversationId = request.data.getString("conversationid");
        StorageHandler storage = StorageFactory.getInstance(service);

        if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
            return;
        }

        ServerResponse response = conversationConn.deleteConversation(service.getOAuthData(), conversationId);
        if (response.isSuccess() || response.error.isError(-11)) {
            storage.deleteConversation(conversationId);
            handleSuccess(request, msg);

        } else {
            handleFailed(request, response.error, msg);
        }
    }

    /**
     * Same rule as delete: error -11 also removes the local copy.
     */
    private void handleLeaveConversation(AppRequest request, Message msg) {
        String conversationId = request.data.getString("conversationid");
        StorageHandler storage = StorageFactory.getInstance(service);

        if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
            return;
        }

        ServerResponse response = conversationConn.leaveConversation(service.getOAuthData(), conversationId);
        if (response.isSuccess() || response.error.isError(-11)) {
            storage.deleteConversation(conversationId);
            handleSuccess(request, msg);

        } else {
            handleFailed(request, response.error, msg);
        }
    }

    /**
     * Syncing runs in two rounds. The first round pages backwards from now and stops at the first
     * conversation older than the stored sync time. The second round pages forward from the newest
     * modifiedOn seen, which picks up anything changed while the first round ran. Both rounds fill
     * one map keyed by id, so a conversation returned twice is synced once, using the later copy.
     */
    private ServiceError syncConversations() {
        // Calculate page size, maximum pages and last sync time. Initial page size,
        // maximum pages and sync time is hardcoded
        long lastSyncTime = service.getLongPreference("conversationsrefreshedtime",
                -1);

        // On the first run, with no stored time, this fetches 4 pages of 125, up to 500
        // conversations. Later runs fetch 20 pages of 25, also up to 500.
        int pageSize = lastSyncTime == -1 ? CONVERSATION_PAGE_SIZE_INIT : CONVERSATION_PAGE_SIZE;
        int maxPages = lastSyncTime == -1 ? CONVERSATION_MAX_PAGES_INIT : CONVERSATION_MAX_PAGES;
        long currentSyncTime = System.currentTimeMillis();

        boolean limiting = false;
        long newSyncTime = lastSyncTime;

        // First round of syncing conversations
        OAuthData auth = service.getOAuthData();
        Map<String, Conversation> syncObjects = new HashMap<>();
        StorageHandler storage = StorageFactory.getInstance(service);

        // Get contacts from the storage
        List<Contact> contacts = storage.getContacts(false);

        // The cache is rebuilt from stored contacts on every full sync, so syncContacts can skip
        // server lookups for members already known.
        contactCache.clear();

        copyContactsIntoMap(contacts, contactCache);

        for (int page = 0; page < maxPages; page++) {
            ServerResponse response =
                    conversationConn.getConversations(auth, -1, currentSyncTime, pageSize, page * pageSize);

            if (response.isSuccess()) {
                @SuppressWarnings("unchecked")
                List<Conversation> objects = (List<Conversation>) response.getObject("conversations");
                for (Conversation syncObject : objects) {
                    // Stop at the first object that was not modified since our last sync time
                    newSyncTime = Math.max(syncObject.modifiedOn, newSyncTime);
                    // On the first run lastSyncTime is -1, so this cutoff only fires once a time
                    // has been stored. Breaking here treats the rest of the results as older, and
                    // setting limiting also ends the paging.
                    if (syncObject.modifiedOn < lastSyncTime) {
                        limiting = true;
                        break;
                    }

                    syncObjects.put(syncObject.id, syncObject);
                }

                // A page shorter than pageSize is the last one the server has.
                if (limiting || objects.size() < pageSize) {
                    break;
                }

            } else {
                Log.d(tag, "Error in fetching conversation objects, error=" + response.error.toString());
                // Returning here stores nothing and leaves the stored sync time as it was, so the
                // next run starts from the same point.
                return response.error;
            }
        }

        // Do the second round of syncing, starting from the newest sync time
        if (newSyncTime < 0) {
            newSyncTime = 0;
        }

        for (int page = 0; page < maxPages; page++) {
            ServerResponse response =
                    conversationConn.getConversations(auth, newSyncTime, -1, pageSize, page * pageSize);

            if (response.isSuccess()) {
                @SuppressWarnings("unchecked")
                List<Conversation> objects = (List<Conversation>) response.getObject("conversations");
                for (Conversation syncObject : objects) {
                    newSyncTime = Math.max(syncObject.modifiedOn, newSyncTime);
                    syncObjects.put(syncObject.id, syncObject);
                }

                if (objects.size() < pageSize) {
                    break;
                }

            } else {
                Log.d(tag, "Error in fetching conversation objects, error=" + response.error.toString());
                return response.error;
            }
        }

        // Check if the conversations has been updated
        if (limiting && newSyncTime <= lastSyncTime) {
            Log.d(tag, "no updates in the conversation objects, bail out");
            return null;
        }

        // Sync the conversations
        for (Conversation syncObject : syncObjects.values()) {
            // The first failing conversation aborts the rest. Conversations already synced stay
            // stored, but the sync time is not advanced, so they are fetched again on the next
            // run.
            ServiceError error = syncConversation(auth, syncObject, storage, lastSyncTime);
            if (error != null) {
                Log.d(tag, "Error in syncing conversation with id: " + syncObject.id
                        + ", topic: " + syncObject.topic + ", error=" + error.toString());
                return error;
            }
        }

        // Store sync time for next refresh
        service.storeLongPreference("conversationsrefreshedtime", newSyncTime + 1);
        return null;
    }

    private ServiceError syncConversation(String conversationId, long lastRefreshedOn) {
        StorageHandler storageHandler = StorageFactory.getInstance(service);
        OAuthData oAuthData = service.getOAuthData();

        contactCache.clear();

        ServerResponse response = conversationConn.getConversation(oAuthData, conversationId);

        if (response.isSuccess()) {
            Conversation conversation = (Conversation) response.getObject("conversation");
            return syncConversation(oAuthData, conversation, storageHandler, lastRefreshedOn);
        }

        return response.error;
    }

    private ServiceError syncConversation(OAuthData oAuth,
                                          Conversation conversation,
                                          StorageHandler storage,
                                          long lastSyncedTime) {
        String userId = storage.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return ServiceError.createAuthError("Missing userId from storage");
        }

        // Check if we still are a member of this conversation
        if (!conversation.isMember(userId)) {
            return null;
        }

        // Check if this conversation exists in local storage, else add it
        Conversation stored = storage.getConversation(conversation.id, true, true);
        if (stored == null) {
            return syncNewConversation(oAuth, userId, conversation, storage);
        } else {
            return syncExistingConversation(oAuth, userId, stored, conversation, storage, lastSyncedTime);
        }
    }

    /**
     * The conversation is stored even when the contacts failed. In that case refreshedOn is -1,
     * and the contacts stay as the server object had them, because syncContacts sets them only on
     * success.
     */
    private ServiceError syncNewConversation(OAuthData oAuth,
                                             String userId,
                                             Conversation conversation,
                                             StorageHandler storage) {

        // Sync contacts
        ServiceError error = syncContacts(oAuth, conversation);

        // Load last message
        initializeLatestMessage(conversation, storage, userId);

        // Validate the latests message's contact
        validateLatestMessageContact(oAuth, storage, conversation, userId);

        // If there was an error syncing contacts store a invalid refreshedOn
        // so we try and sync this on the next run
        if (null != error) {
            conversation.refreshedOn = -1;
        }

        storage.storeConversation(conversation);
        return error;
    }

    /**
     * Returns null without storing anything when the stored copy is newer, or was already
     * refreshed since the last full sync.
     */
    private ServiceError syncExistingConversation(OAuthData oAuth,
                                                  String userId,
                                                  Conversation stored,
                                                  Conversation conversation,
                                                  StorageHandler storage,
                                                  long lastSyncedTime) {

        // Skip if the stored version is newer than the server version
        if (stored.modifiedOn > conversation.modifiedOn) {
            return null;
        }

        // Skip if the stored version has been refreshed since the last sync
        if ((lastSyncedTime > 0) && (stored.refreshedOn >= lastSyncedTime)) {
            return null;
        }

        // Updated contacts
        copyContactsIntoMap(stored.contacts, contactCache);
        // Stored contacts go into the cache first, so members already known locally are not
        // fetched again. A contact error returns before anything is stored.
        ServiceError error = syncContacts(oAuth, conversation);
        if (error != null) {
            return error;
        }

        boolean markAsRead = service.isVisibleConversation(conversation.id);

        // Conversation has not been refreshed, set latest message from server
        if (stored.refreshedOn < 0) {
            initializeLatestMessage(conversation, storage, userId);

        } else {
            ChatMessage lastMessage = storage.getLastNonLocalMessage(conversation.id);
            boolean hasLocalMessages = storage.hasLocalMessages(conversation.id);

            // 12 days is 1,036,800,000 ms. Messages are fetched only when one of these holds: the
            // conversation is visible, it has local messages, it has no stored server message, or
            // that message changed within the last 12 days. Otherwise initializeLatestMessage
            // keeps only the server's last message.
            long expireTimeMs = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(12);

            if (markAsRead || hasLocalMessages
                    || lastMessage == null
                    || lastMessage.modifiedOn >= expireTimeMs) {

                // Sync messages since last refresh
                error = loadMessagesSince(oAuth, conversation, userId, storage, stored.refreshedOn, markAsRead);

                conversation.lastMessage = storage.getLastMessage(conversation.id);

                // If we receive a new "unsent" message, review the conversation
                // later, else use the stored conversation information
                lastMessage = storage.getLastNonLocalMessage(conversation.id);
                // refreshedOn follows the newest message that came from the server, so local
                // messages do not move it forward. With none, the stored value is kept.
                if (null != lastMessage) {
                    conversation.refreshedOn = lastMessage.createdOn;

                } else {
                    conversation.refreshedOn = stored.refreshedOn;
                }

            } else {
                // Conversation lastMessage from storage is too old to fetch the remote messages.
                initializeLatestMessage(conversation, storage, userId);
            }

            if (service.isVisibleConversation(conversation.id)) {
                // While the user is viewing the conversation, mark all messages
                // as read
                conversation.setNrUnread(0, UpdateState.PENDING);
            }
        }

        // Validate message contacts
        validateMessagesContacts(oAuth, storage, conversation);

        // Store updated conversation
        storage.storeConversation(conversation);

        // A loadMessagesSince error is returned after the conversation has already been stored.
        return error;
    }

    /**
     * A cached contact counts only if it has a first name; members without one are fetched again.
     * Everything fetched goes into contactCache for later conversations in the same sync.
     */
    private ServiceError syncContacts(OAuthData oAuth, Conversation conversation) {
        List<String> remoteIds = new ArrayList<>();
        ArrayList<Contact> contacts = new ArrayList<>();

        for (String memberId : conversation.members) {
            Contact contact = contactCache.get(memberId);
            if (contact != null && contact.hasFirstName()) {
                contacts.add(contact);
            } else {
                remoteIds.add(memberId);
            }
        }

        ServiceError error = null;
        if (remoteIds.size() > 0) {
            error = loadConversationContacts(oAuth, conversation.id, remoteIds, contacts, contactCache);
        }

        if (error == null) {
            // Set contacts
            conversation.setContacts(contacts);
        }

        return error;
    }

    private void copyContactsIntoMap(List<Contact> contacts, HashMap<String, Contact> contactMap) {
        for (Contact contact : contacts) {
            contactMap.put(contact.userId, contact);
        }
    }

    private ServiceError loadConversationContacts(OAuthData oAuth,
                                                  String conversationId,
                                                  List<String> usersIdsToResolve,
                                                  final List<Contact> contacts,
                                                  HashMap<String, Contact> contactMap) {

        // Get the IDs that are not in our local cache from the server
        ServerResponse response = conversationConn.getMembers(oAuth, conversationId, usersIdsToResolve);
        if (response.isSuccess()) {
            List<Contact> syncContacts = (List<Contact>) response.getObject("contacts");

            // Add members to conversation
            contacts.addAll(syncContacts);

            // Add results back to the in memory cache
            copyContactsIntoMap(syncContacts, contactMap);
        }

        // Callers treat a null error as success.
        return response.error;
    }

  /**
     * Load the contacts for members that are not active in a conversation
     *
     * @param oAuth The oAuth information
     * @param userIds The userIds to be loaded
     * @param contacts The contacts to return to the caller
     * @return Any error we have encountered.
     */
    @Nullable
    private ServiceError loadInactiveMembers(OAuthData oAuth,
                                             List<String> userIds,
                                             final List<Contact> contacts) {

        // Unlike loadConversationContacts, this does not add its results to contactCache.
        ServerResponse response = contactConn.getContacts(oAuth, userIds);

        if (response.isSuccess()) {
            List<Contact> syncContacts = (List<Contact>) response.getObject("contacts");

            // Add inactive members to conversation
            contacts.addAll(syncContacts);

        }

        return response.error;
    }

    /**
     * Load historical messages before beforeDate
     *
     * @param oAuth The users authentication token
     * @param conversation The conversation
     * @param userId The users userId
     * @param storage The storage handler
     * @param beforeDate The date before which to load messages
     * @param nMessagesToLoad The number of messages to load
     * @param markMessageAsRead Whether or not to make the messages as read on the backend
     * @return The last error if there was one.
     */
    @Nullable
    private ServiceError loadMessagesBefore(@NonNull OAuthData oAuth,
                                            @NonNull Conversation conversation,
                                            @NonNull String userId,
                                            @NonNull StorageHandler storage,
                                            long beforeDate,
                                            int nMessagesToLoad,
                                            boolean markMessageAsRead) {

        List<ChatMessage> midMessages = new ArrayList<>();

        ServiceError lastError = null;

        // For example, a request for 250 runs batches of 100, 100 and 50. A request for 0 or fewer
        // sends nothing and returns null. A short page does not end the loop; only using up the
        // count or an error does.
        while (nMessagesToLoad > 0) {

            // Can only load MESSAGE_PAGE_SIZE at a time
            int numberForThisBatch = (nMessagesToLoad < MESSAGE_PAGE_SIZE) ?
                    nMessagesToLoad : MESSAGE_PAGE_SIZE ;

            // The third argument is the inverse of markMessageAsRead.
            ServerResponse response =
                    messageConn.getMessages(oAuth,
                                conversation.id,
                                !markMessageAsRead,
                                -1,
                                beforeDate,
                                numberForThisBatch);

            if (response.isSuccess()) {
                @SuppressWarnings("unchecked")
                List<ChatMessage> messages = (List<ChatMessage>) response.getObject("messages");

                if(messages.size() < numberForThisBatch) {
                    // Server doesn't have any more messages, mark the conversation as having
                    // reached the start and store the convo.
                    conversation.oldestCached = true;
                    storage.storeConversation(conversation);
                }

                midMessages.clear();

                // beforeDate ends as the createdOn of the last message in the page, and that
                // becomes the upper bound of the next batch.
                for (ChatMessage message : messages) {

                    // Set date - the date of the oldest message loaded until now.
                    beforeDate = message.createdOn;

                    if (userId.equals(message.senderId)) {
                        // From current user, store as sent
                        message.status = ChatMessage.ChatMessageStatus.SENT;
                    }

                    // Check for client reference to PENDING messages in storage
                    if (!checkAndReplaceClientRefMessage(storage, message)) {
                        // Not a replacement, store as a new message
                        midMessages.add(message);
                    }
                }

                // Store chat messages
                storage.storeMessages(conversation.id, midMessages);

                // Shift along
                nMessagesToLoad -= numberForThisBatch;
            } else {
                // The error may indicate that the convo has gone.
                if( response.error.statusCode == 503 ) {
                    // Looks like a conversation is no longer visible to the user so refresh it
                    reqManager.refreshConversation(conversation.id, 5000L);
                }

                // Messages from earlier batches stay stored; only the error of the failing batch
                // is returned.
                lastError = response.error;
                break;
            }

        } // End while

        return lastError;
    }

    /**
     * Load recent messages from the server.
     * @param oAuth The users authentication token
     * @param conversation The conversation
     * @param userId The users userId
     * @param storage The storage handler
     * @param fromDate Date from which to load, this should be the date at which the conversation
     *                 was last refreshed.
     * @param markMessagesAsRead Whether or not to mark the messages as read on the backend
     * @return The last error is there was one.
     */
    @Nullable
    private ServiceError loadMessagesSince(@NonNull OAuthData oAuth,
                                           @NonNull Conversation conversation,
                                           @NonNull String userId,
                                           @NonNull StorageHandler storage,
                                           long fromDate,
                                           boolean markMessagesAsRead) {

        long newDate = fromDate;
        ServiceError lastError = null;
        List<ChatMessage> newMessages = new ArrayList<>();

        // Loop until the server doesn't have anymore new messages
        int numberOfMessages = MESSAGE_PAGE_SIZE;
        // The loop continues only while a full page of 100 comes back. For example, 230 new
        // messages take pages of 100, 100 and 30. Exactly 200 takes a third request that returns
        // 0.
        while (numberOfMessages > 0 &&
               numberOfMessages == MESSAGE_PAGE_SIZE) {


            ServerResponse response =
                    messageConn.getMessages(oAuth,
                            conversation.id,
                            !markMessagesAsRead,
                            newDate,
                            -1,
                            MESSAGE_PAGE_SIZE);

            if (response.isSuccess()) {

                @SuppressWarnings("unchecked")
                List<ChatMessage> messages = (List<ChatMessage>) response.getObject("messages");

                newMessages.clear();

                for (ChatMessage message : messages) {

                    // newDate ends as the createdOn of the last message in the page, and it is the
                    // start date of the next request.
                    newDate = message.createdOn;
                    if (userId.equals(message.senderId)) {
                        // From current user, store as sent
                        message.status = ChatMessage.ChatMessageStatus.SENT;

                    } else if (!message.isSystemMessage()) {
                        // Set the date to the latest message from other user
                        fromDate = Math.max(fromDate, newDate);
                    }

                    // Check for client reference to PENDING messages in storage
                    if (!checkAndReplaceClientRefMessage(storage, message)) {
                        // Not a replacement, store as a new message
                        newMessages.add(message);
                    }
                }

                // Each page is stored before the next request, so a later error keeps what was
                // already loaded.
                storage.storeMessages(conversation.id, newMessages);

                // Only load more messages if the server has more messages for the user,
                // i.e. we got the number requested.
                numberOfMessages = messages.size();
            }
            else {
                if( response.error.statusCode == 503 ) {
                    // Looks like a conversation is no longer visible to the user so refresh it
                    reqManager.refreshConversation(conversation.id, 5000L);
                }

                lastError = response.error;
                break;
            }

        }

        return lastError;
    }

    /**
     * Check if we have an old message with the given client reference. In case of a match replace
     * the old message with update data from the new one.
     *
     * @param storage local storage handle
     * @param message new message loaded from the server
     * @return true if-and-only-if there was an old message with the given client reference
     */
    private boolean checkAndReplaceClientRefMessage(@NonNull StorageHandler storage, @NonNull ChatMessage message) {
        // A message without a clientRefId is always treated as new.
        if (!TextUtils.isEmpty(message.clientRefId)) {
            ChatMessage oldMessage = storage.getMessage(message.clientRefId);
            if (oldMessage != null) {
                copyPopperDetails(oldMessage, message);
                storage.replaceMessage(message.clientRefId, true, message);
                return true;
            }
        }
        return false;
    }

    /**
     * This applies only to POPPER attachments. A url or thumbnailUrl missing from the server copy
     * is taken from the local copy before the local message is replaced.
     */
    private void copyPopperDetails(@NonNull ChatMessage oldMessage, @NonNull ChatMessage newMessage) {
        if (newMessage.isAttachmentMessage()) {
            if (newMessage.attachment.isType(MessageAttachment.AttachmentType.POPPER)) {
                if (TextUtils.isEmpty(newMessage.attachment.url) && !TextUtils.isEmpty(oldMessage.attachment.url)) {
                    newMessage.attachment.url = oldMessage.attachment.url;
                }
                if (TextUtils.isEmpty(newMessage.attachment.thumbnailUrl) && !TextUtils.isEmpty(oldMessage.attachment.thumbnailUrl)) {
                    newMessage.attachment.thumbnailUrl = oldMessage.attachment.thumbnailUrl;
                }
            }
        }
    }

    /**
     * clearMessages runs even when there is no lastMessage. In that case refreshedOn and the
     * unread count are left unchanged.
     */
    private void initializeLatestMessage(Conversation conversation,
                                         StorageHandler storage,
                                         String userId) {
        storage.clearMessages(conversation.id, 0);
        if (conversation.lastMessage != null) {
            // Is this a message from current user?
            if (userId.equals(conversation.lastMessage.senderId)) {
                conversation.lastMessage.status = ChatMessage.ChatMessageStatus.SENT;
            }

            conversation.refreshedOn = conversation.lastMessage.createdOn;
            conversation.setNrUnread(0, UpdateState.PENDING);
            storage.storeMessage(conversation.lastMessage);
        }
    }

    private void handleUpdateConversationTopic(AppRequest request, Message msg) {
        OAuthData oAuth = service.getOAuthData();
        String topic = request.data.getString("convtopic");
        String conversationId = request.data.getString("conversationid");

        if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
            return;
        }

        ServerResponse response = conversationConn.updateTopic(oAuth, conversationId, topic);
        if (response.isSuccess()) {
            handleUpdateConversationTopicOK(request, response, msg, conversationId, topic);

        } else {
            handleFailed(request, response.error, msg);
        }
    }

    /**
     * Same local-first pattern as favorites: the mute flag is stored as PENDING and pushed later
     * by message 120.
     */
    private void handleUpdateConversationNotification(AppRequest request, Message msg) {
        // Get input data from the request
        String conversationId = request.data.getString("conversationid");
        boolean muted = request.data.getBoolean("convnmute");

        // Perform update to storage
        StorageHandler storage = StorageFactory.getInstance(service);
        storage.updateConversationMuted(conversationId, muted, UpdateState.PENDING, false);

        // Handle completion
        handleSuccess(request, msg);

        reqManager.sendToConversationHandler(
                120, 0L, null);
    }

    /**
     * The file is read before the network check, so read failures are reported as internal errors
     * even when offline. The upload takes three calls: get an upload URL, send the bytes, then
     * point the avatar at objectUrl.
     */
    private void handleUpdateConversationAvatar(AppRequest request, Message msg) {
        String conversationId = request.data.getString("conversationid");
        String imageUri = request.data.getString("convavatar");
        String mimeType = request.data.getString("mimetype");
        byte[] fileData = null;
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "image/jpeg";
        }

        Throwable exception = null;
        try {
            // Get file bytes
            fileData = loadUriData(imageUri);
        } catch (OutOfMemoryError | SecurityException | IOException e) {
            exception = e;
        }

        if (exception != null) {
            handleFailedInternalError(request, msg, exception);
            return;
        }

        if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
            return;
        }

        // Get file extension
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String extension = mimeTypeMap.getExtensionFromMimeType(mimeType);

        // Get an upload url
        ServerResponse response = sysConn.uploadUrl(service.getOAuthData(), extension, mimeType);
        if (response.isSuccess()) {
            // First upload the file
            String uploadUrl = response.getString("uploadurl");
            String objectUrl = response.getString("objecturl");
            ServerResponse uploadResponse = sysConn.uploadFile(service.getOAuthData(), uploadUrl, mimeType, fileData);
            if (uploadResponse.isSuccess()) {
                handleUploadConversationAvatarOK(request, msg, conversationId, objectUrl);

            } else {
                handleFailed(request, uploadResponse.error, msg);
            }

        } else {
            handleFailed(request, response.error, msg);
        }
    }

    private void handleUpdateConversationTopicOK(AppRequest request,
                                                 ServerResponse response,
                                                 Message msg,
                                                 String conversationId,
                                                 String topic) {
        StorageFactory.getInstance(service).updateConversationTopic(conversationId, topic, true);

        handleSuccess(request, msg);
    }

    private void handleUploadConversationAvatarOK(AppRequest request, Message msg, String conversationId, String objectUrl) {
        ServerResponse response = conversationConn.updateAvatar(service.getOAuthData(), conversationId, objectUrl);
        if (response.isSuccess()) {
            Conversation conversation = (Conversation) response.getObject("conversation");
            // Storage takes the avatarUrl returned by the server, not objectUrl.
            StorageFactory.getInstance(service).updateConversationAvatar(conversationId, conversation.avatarUrl, true);

            handleSuccess(request, msg);

        } else {
            handleFailed(request, response.error, msg);
        }
    }

    /**
     * Only offline and connection errors are retried, after 5 s. Other failures leave the stored
     * favorites as they were.
     */
    private void handleRefreshFavoriteConversations() {

        // Check if we have Internet connection
        if (!isNetworkAvailable()) {
            reqManager.sendToConversationHandler(
                    118, 5000L, null);
            return;
        }

        StorageHandler storageHandler = StorageFactory.getInstance(service);

        ServerResponse response = conversationConn.getFavorites(service.getOAuthData());
        if (response.isSuccess()) {
            List<String> favorites = (List<String>) response.getObject("favorites");
            storageHandler.storeFavoriteConversations(favorites);

        } else {
            // retry if error is an network error
            if (response.hasConnectionError()) {
                reqManager.sendToConversationHandler(
                        118, 5000L, null);
            } else if (response.hasAuthenticationError()) {
                service.notifyAuthError();
            }
        }
    }

    /**
     * Stops at the first error across all conversations. Going offline or a connection error
     * reschedules after 5 s, and auth errors notify the service. Any other error ends the run, and
     * the state stays PENDING until the next 120.
     */
    private void handleSendPendingConversationData() {
        boolean retry = false;

        // Get all conversations with dirty data in storage
        StorageHandler storage = StorageFactory.getInstance(service);
        List<Conversation> conversations = storage.getPendingDataConversations(true, true);

        OAuthData oAuth = service.getOAuthData();

        ServiceError finalError = null;

        for (Conversation conversation : conversations) {

            if (!isNetworkAvailable()) {

                retry = true;
                break;

            } else {

                ServiceError error = null;

                // Update muted setting
                if (conversation.mutedState == UpdateState.PENDING) {

                    // Mute is pushed before favorite, so a mute error also skips this
                    // conversation's favorite.
                    error = syncConversationMuted(storage, oAuth, conversation);
                    if (error != null) {

                        // Save error, for handling after loop
                        finalError = error;

                        // Bail out early to handle the error
                        break;
                    }
                }

                // Update isFavorite setting
                if (conversation.isFavoriteState == UpdateState.PENDING) {

                    error = syncConversationIsFavorite(storage, oAuth, conversation);
                    if (error != null) {

                        // Save error, for handling after loop
                        finalError = error;

                        // Bail out early to handle the error
                        break;
                    }
                }
            }
        }

        // Check if we need to get a new access token
        if( finalError != null ) {

            if (finalError.isConnectionError()) {
                // retry because of errors
                retry = true;

            } else if (finalError.isAuthenticationError()) {
                service.notifyAuthError();
            }
        }

        // Retry the operation
        if (retry) {
            reqManager.sendToConversationHandler(
                    120, 5000L, null);
        }
    }

    /**
     * Muting sends now plus YEAR_MILLISECONDS, and unmuting sends 0. Storage is marked SYNCED only
     * when the server accepts.
     */
    private ServiceError syncConversationMuted(StorageHandler storage,
                                               OAuthData oAuth,
                                               Conversation conversation)
    {
        // Determine what mute until date to set.
        long mutedUntil = 0;
        if( conversation.muted ) {
            mutedUntil = System.currentTimeMillis() + YEAR_MILLISECONDS;
        }

        ServerResponse response =
                conversationConn.updateNotification(oAuth, conversation.id, null, mutedUntil);

        if (response.isSuccess()) {
            // Set sync state
            storage.updateConversationMuted(
                    conversation.id, conversation.muted, UpdateState.SYNCED, true);
        }

        return response.error;
    }

    private ServiceError syncConversationIsFavorite(StorageHandler storage,
                                                    OAuthData oAuth,
                                                    Conversation conversation)
    {
        ServerResponse response;

        if (conversation.isFavorite) {
            response = conversationConn.addConversationToFavorites(oAuth, conversation.id);
        }
        else {
            response = conversationConn.removeConversationFromFavorites(oAuth, conversation.id);
        }

        if (response.isSuccess()) {
            // Set sync state
            storage.updateConversationIsFavorite(
                    conversation.id, conversation.isFavorite, UpdateState.SYNCED, true);
        }

        return response.error;
    }
}
