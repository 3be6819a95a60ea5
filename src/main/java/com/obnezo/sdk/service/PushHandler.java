/*
 * Keeps this device registered for push messages with the backend and turns incoming push events
 * into local storage updates or conversation refreshes, running on its own looper and acting only
 * while the service is logged in. Registration re-runs itself: init (122) clears the stored token
 * and app id, needs Play services, a GCM token and an app id, then registers them with the server;
 * on success it stores both and schedules a check (123) an hour later, which compares the current
 * values with the stored ones and re-runs init on any difference. Each handled push event (113)
 * stamps pushReceivedTime. The polling loop (135) reads that stamp and asks the conversation
 * handler for a sync only after 30 seconds pass with no push.
 */
package com.obnezo.sdk.service;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.PushEvent;
import com.obnezo.sdk.data.UpdateState;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.data.VideoTranscodeData;
import com.obnezo.sdk.server.MessageJSONHandler;
import com.obnezo.sdk.server.PushConnection;
import com.obnezo.sdk.server.ServerResponse;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;

import java.io.IOException;

/**
 * Requests reach this handler as Message codes, usually sent through reqManager.sendToPushHandler
 * with a delay in milliseconds, so retries and periodic checks are just delayed messages queued to
 * itself.
 */
final class PushHandler extends ServiceHandler {
    /**
     * 3,600,000 ms: after a successful registration or a matching check, the next check runs one
     * hour later.
     */
    private static final long GCM_CHECK_TIME = 60 * 60 * 1000;
    /**
     * 60,000 ms: init retries after this delay when Play services, the token or the app id is not
     * available.
     */
    private static final long GCM_INIT_TIME = 60 * 1000;

    /**
     * 15,000 ms between polling ticks; each tick that passes its login and foreground test queues
     * the next one.
     */
    private static final long POLLING_DELAY_LOOP = 15 * 1000;
    private static final long POLLING_DELAY_CONVS = 30 * 1000;
    /**
     * A conversation sync is requested only when more than 30,000 ms have passed since the last
     * push or the last sync.
     */
    private static final long POLLING_DELAY_VISIBLE_CONVS = 30 * 1000;

    private final String TAG = "idtm_PushHandler";

    private PushConnection pushConnection;
    private MessageJSONHandler msgHandler;
    private String regId;
    private String senderId;
    /**
     * Milliseconds timestamp of the last non-null push event or the last sync that polling
     * requested; it is reset at login.
     */
    private long pushReceivedTime;

    PushHandler(MessagingService svc, RequestManager reqMgr, Looper looper,
                String serverUrl) {
        super(svc, reqMgr, looper, "idtm_PushHandler");

        msgHandler = new MessageJSONHandler();
        // The sender id is read from application metadata, trimmed, and passed as the sender when
        // a GCM token is requested.
        senderId =
                AppManager.getApplicationMetaData(service,
                        "idtm_gcm_project_number").trim();
        // Used here only to register the push token, sending the service's user agent with each
        // request.
        pushConnection = new PushConnection(serverUrl, svc.getUserAgent());
    }

    @Override
    public final void destroy() {

    }

    /**
     * All codes are ignored while logged out, including delayed retries and checks that were
     * already queued; unknown codes are only logged.
     */
    @Override
    final void handleRequestMessage(Message request) {
        if (service.isLoggedIn()) {
            switch (request.what) {
                case 122:
                    initGCMConnection();
                    break;

                case 123:
                    checkGCMConnection();
                    break;

                case 125:
                    handleRegisterForeground();
                    break;

                case 135:
                    handlePolling();
                    break;

                // The event travels as a Parcelable under "int_pushevent"; a missing event is
                // dropped in handlePushEvent.
                case 113: {
                    PushEvent event = request.getData()
                            .getParcelable("int_pushevent");
                    handlePushEvent(event, request);
                    break;
                }
                default:
                    Log.w(tag, "Unknown message received: " + request.what);
                    break;
            }
        }
    }

    /**
     * Passing null removes every pending callback and message of this handler, which stops queued
     * init retries, GCM checks and the polling loop.
     */
    final void notifyLoggedOut() {
        removeCallbacksAndMessages(null);
    }

    /**
     * Init runs at once, and the first polling tick comes 15 s later. Resetting the stamp delays
     * the first sync: at 15 s and 30 s, now - stamp is 15000 and 30000, neither more than 30000,
     * so the first sync comes on the 45 s tick if no push arrived.
     */
    final void notifyLoggedIn() {
        reqManager.sendToPushHandler(122, 0, null);

        pushReceivedTime = System.currentTimeMillis();
        reqManager.sendToPushHandler(135, POLLING_DELAY_LOOP,
                null);
    }

    /**
     * Most conversation events just refresh that conversation from the server, while others edit
     * storage directly; type 16 is deliberately ignored and unknown types are logged.
     */
    private void handlePushEvent(PushEvent pushEvent, Message request) {
        if (null == pushEvent) {
            return;
        }

        switch (pushEvent.type) {
            case 8:
                handleMessageCreated(pushEvent, request);
                break;
            case 4:
                handleJoinConversation(pushEvent, request);
                break;
            case 1:
                handleNewMessage(pushEvent, request);
                break;
            case 7:
                handleConversationCreated(pushEvent, request);
                break;
            case 5:
                handleConversationModified(pushEvent, request);
                break;
            case 3:
                handleLeaveConversation(pushEvent, request);
                break;
            case 6:
                handleMessageDelivered(pushEvent, request);
                break;
            case 10:
                handleConversationDeleted(pushEvent, request);
                break;
            case 2:
                handleDeleteMessage(pushEvent, request);
                break;
            case 15:
                handleInitiateCall(pushEvent, request);
                break;
            case 13:
                handleProfileModified(pushEvent, request);
                break;
            case 14:
                handleVideoTranscodingStatus(pushEvent, request);
                break;
            case 9:
                handleProfileDeleted(pushEvent, request);
                break;
            case 17:
                handleConversationUnreadCountChanged(pushEvent, request);
                break;
            case 18:
                handleConversationReadUpToChanged(pushEvent, request);
                break;
            case 19:
                handleConversationUserIsTyping(pushEvent, request);
                break;
            case 11:
                handleMessageStatusChanged(pushEvent, request);
                break;
            case 16:
                // do nothing for android
                break;
            default:
                Log.i(tag, "Invalid received pushevent: "
                        + pushEvent.toString());
                break;
        }

        // Reached for every non-null event, unknown types too, so any push delivery postpones the
        // next polling sync by resetting the 30 s window.
        pushReceivedTime = System.currentTimeMillis();
    }

    private void handleMessageCreated(PushEvent pushEvent, Message request) {
        String convId = pushEvent.getString("conversationid");
        reqManager.refreshConversation(convId, 0);
    }

    /**
     * When registered, it polls at once, and that pass queues its own next tick; otherwise pending
     * ticks are removed so the loop stops.
     */
    private void handleRegisterForeground() {
        if (service.isForegroundRegistered()) {
            handlePolling();
        } else {
            removeMessages(135);
        }
    }

    /**
     * The count is written only for a conversation already stored, which is what a modified time
     * above zero shows. The stored modified time is passed back unchanged, and the row is marked
     * PENDING.
     */
    private void handleConversationUnreadCountChanged(PushEvent pushEvent, Message request) {
        String convId = pushEvent.getString("conversationid");
        int unreadCount = pushEvent.getInt("unreadcount");

        StorageHandler storageHandler = StorageFactory.getInstance(service);
        long lastModifiedSte = storageHandler.getConversationModifiedOn(convId);
        if(lastModifiedSte > 0) {
            storageHandler.updateConversationNrUnread(convId, unreadCount, UpdateState.PENDING, lastModifiedSte, true);
        }
    }

    /**
     * Stores the read marker of one user in one conversation, keyed by conversation id and user
     * id.
     */
    private void handleConversationReadUpToChanged(PushEvent pushEvent, Message request) {
        String convId = pushEvent.getString("conversationid");
        long readUpTo = pushEvent.getLong("readupto");
        String userId = pushEvent.getString("userid");

        StorageHandler storageHandler = StorageFactory.getInstance(service);
        storageHandler.storeConversationReadUpTo(convId, userId, readUpTo);
    }

    private void handleNewMessage(PushEvent pushEvent, Message request) {
        String convId = pushEvent.getString("conversationid");
        reqManager.refreshConversation(convId, 0);
    }

    /**
     * If the body does not parse, the whole conversation is refreshed instead. A parsed message is
     * stored only if no message with its id exists, so a repeated push does not store it twice.
     */
    private void handleInitiateCall(PushEvent pushEvent, @SuppressWarnings("unused") Message request) {
        String convId = pushEvent.getString("conversationid");
        String msgBody = pushEvent.getString("messagebody");
        ChatMessage chatMsg = msgHandler.parseChatMessage(msgBody);

        StorageHandler storageHandler = StorageFactory.getInstance(service);
        if (null == chatMsg) {
            reqManager.refreshConversation(convId, 0);
        } else if (null == storageHandler.getMessage(chatMsg.id)) {
            storageHandler.storeMessage(chatMsg);
        }
    }

    /**
     * Typing notices are only forwarded while a foreground client is registered; in the background
     * they are dropped.
     */
    private void handleConversationUserIsTyping(PushEvent pushEvent, @SuppressWarnings("unused") Message request) {
        if (service.isForegroundRegistered()) {
            String convId = pushEvent.getString("conversationid");
            String userId = pushEvent.getString("userid");

            reqManager.handleUserIsTyping(convId, userId);
        }
    }

    /**
     * A delivery notice moves the message to SENT.
     */
    private void handleMessageDelivered(PushEvent pushEvent, @SuppressWarnings("unused") Message request) {
        String convId = pushEvent.getString("conversationid");
        String msgId = pushEvent.getString("messageid");

        StorageHandler storageHandler = StorageFactory.getInstance(service);
        storageHandler.updateChatMessageStatus(convId, msgId,
                ChatMessage.ChatMessageStatus.SENT);
    }

    private void handleMessageStatusChanged(PushEvent pushEvent, @SuppressWarnings("unused") Message request) {
        String convId = pushEvent.getString("conversationid");
        String msgId = pushEvent.getString("messageid");
        // The status arrives as a Serializable under "msgstatus" in the event bundle and is cast
        // straight to ChatMessageStatus.
        ChatMessage.ChatMessageStatus msgStatus = (ChatMessage.ChatMessageStatus)pushEvent.data.getSerializable("msgstatus");

        StorageHandler storageHandler = StorageFactory.getInstance(service);
        storageHandler.updateChatMessageStatus(convId, msgId,
                msgStatus);
    }

    /**
     * When the leaving user is the current user, the conversation is deleted locally; when someone
     * else leaves, it is refreshed to pick up the new member list.
     */
    private void handleLeaveConversation(PushEvent pushEvent, @SuppressWarnings("unused") Message request) {
        StorageHandler storageHandler = StorageFactory.getInstance(service);
        User user = storageHandler.getUser();
        String convId = pushEvent.getString("conversationid");
        String userId = pushEvent.getString("userid");
        if (userId.equals(user.id)) {
            storageHandler.deleteConversation(convId);
        } else {
            reqManager.refreshConversation(convId, 0);
        }
    }

    private void handleConversationModified(PushEvent pushEvent, Message request) {
        String convId = pushEvent.getString("conversationid");
        reqManager.refreshConversation(convId, 0);
    }

    private void handleConversationCreated(PushEvent pushEvent, Message request) {
        String convId = pushEvent.getString("conversationid");
        reqManager.refreshConversation(convId, 0);
    }

    private void handleJoinConversation(PushEvent pushEvent, Message request) {
        String convId = pushEvent.getString("conversationid");
        reqManager.refreshConversation(convId, 0);
    }

    private void handleConversationDeleted(PushEvent pushEvent,
                                           @SuppressWarnings("unused") Message request) {
        String convId = pushEvent.getString("conversationid");

        StorageHandler storageHandler = StorageFactory.getInstance(service);
        storageHandler.deleteConversation(convId);
    }

    private void handleDeleteMessage(PushEvent pushEvent,
                                             @SuppressWarnings("unused") Message request) {
        String messageId = pushEvent.getString("messageid");

        StorageHandler storageHandler = StorageFactory.getInstance(service);
        storageHandler.deleteMessage(messageId);
    }

    /**
     * The payload is ignored; code 134 goes at once to the user handler.
     */
    private void handleProfileDeleted(@SuppressWarnings("unused") PushEvent pushEvent,
                                      @SuppressWarnings("unused") Message request) {
        reqManager.sendToUserHandler(134, 0, null);
    }

    /**
     * Updates the stored own user when the ids match, otherwise the matching stored contact;
     * contacts not stored are skipped, and nothing happens without a stored user.
     */
    private void handleProfileModified(PushEvent pushEvent,
                                       @SuppressWarnings("unused") Message request) {
        String userId = pushEvent.getString("userid");
        String firstName = pushEvent.getString("firstname");
        String lastName = pushEvent.getString("lastname");
        String avatarUrl = pushEvent.getString("avatarurl");

        StorageHandler storageHandler = StorageFactory.getInstance(service);
        User user = storageHandler.getUser();
        if (null != user) {
            if (user.id.equals(userId)) {
                user.update(firstName, lastName, avatarUrl);
                storageHandler.storeUser(user);
            } else {
                Contact contact = storageHandler.getContact(userId);
                if (null != contact) {
                    contact.update(firstName, lastName, avatarUrl);
                    storageHandler.storeContact(contact, true);
                }
            }
        }
    }

    private void handleVideoTranscodingStatus(PushEvent pushEvent,
                                              @SuppressWarnings("unused") Message request) {
        // The bundle needs this class loader to unmarshal the custom VideoTranscodeData
        // parcelable.
        pushEvent.data.setClassLoader(VideoTranscodeData.class.getClassLoader());
        VideoTranscodeData data = pushEvent.data.getParcelable("videotranscodedata");
        StorageHandler storageHandler = StorageFactory.getInstance(service);
        // The task id finds the message waiting for transcoding; events for an unknown task change
        // nothing.
        ChatMessage videoMessage = storageHandler.getTranscodingMessage(data.taskId);
        if (null != videoMessage) {
            // COMPLETED marks the message SENT, clears its task id and takes the final video and
            // thumbnail URLs; every other status marks it FAILED.
            switch (data.status) {
                case COMPLETED:
                    videoMessage.status = ChatMessage.ChatMessageStatus.SENT;
                    videoMessage.taskId = null;
                    videoMessage.attachment.url = data.url;
                    videoMessage.attachment.thumbnailUrl = data.thumbnailUrl;
                    storageHandler.updateMessage(videoMessage);
                    break;
                default:
                    storageHandler.updateChatMessageStatus(videoMessage.conversationId, videoMessage.id,
                            ChatMessage.ChatMessageStatus.FAILED);
                    break;
            }
        }
    }

    /**
     * Runs only while logged in with a foreground client; otherwise it returns without queuing
     * another tick, which ends the loop until handleRegisterForeground or notifyLoggedIn starts it
     * again.
     */
    private void handlePolling() {
        if (service.isLoggedIn() && service.isForegroundRegistered()) {
            long now = System.currentTimeMillis();
            long delay = 0;
            service.hasVisibleConversations();

            // Example: stamp at 10,000 and now 45,000 gives 35,000 > 30,000, so code 114 is sent
            // and the stamp moves to 45,000, keeping the next sync at least 30 s away.
            if (now - pushReceivedTime > POLLING_DELAY_VISIBLE_CONVS) {
                pushReceivedTime = now;
                reqManager.sendToConversationHandler(114, delay, null);
            }

            // continue polling
            reqManager.sendToPushHandler(135,
                    POLLING_DELAY_LOOP, null);
        }
    }

    /**
     * Only when Play services are present and both token and app id match their stored values does
     * it schedule the next check an hour later; any other case runs a full init instead.
     */
    private void checkGCMConnection() {
        String currToken = getGCMToken();
        String regToken = getRegisteredToken();

        String currAppId = getGCMAppId();
        String regAppId = getRegisteredAppId();

        if (!isPlayServiceInstalled()) {
            initGCMConnection();
            return;
        }

        // The token is compared first; the app ids are compared only when the tokens match.
        if (TextUtils.isEmpty(currToken) || TextUtils.isEmpty(regToken)
                || !currToken.equals(regToken)) {
            initGCMConnection();
            return;
        } else {
            if (TextUtils.isEmpty(currAppId) || TextUtils.isEmpty(regAppId)
                    || !currAppId.equals(regAppId)) {
                initGCMConnection();
                return;
            }
        }

        reqManager.sendToPushHandler(123, GCM_CHECK_TIME, null);
    }

    /**
     * Clearing the stored settings first means a failed or pending attempt leaves nothing to
     * match, so a later check always re-runs init.
     */
    private void initGCMConnection() {
        // clear stored gcm settings before registering
        storeGCMSettings(null, null);

        // check play service installed
        if (!isPlayServiceInstalled()) {
            // retry init later
            reqManager.sendToPushHandler(122, GCM_INIT_TIME, null);
            return;
        }

        // try to get current token
        String currToken = getGCMToken();
        if (TextUtils.isEmpty(currToken)) {
            reqManager.sendToPushHandler(122, GCM_INIT_TIME, null);
            return;
        }

        // get current app id
        String currAppId = getGCMAppId();
        if (TextUtils.isEmpty(currAppId)) {
            reqManager.sendToPushHandler(122, GCM_INIT_TIME, null);
            return;
        }

        // register through server
        registerGCMToBackend(currToken, Build.VERSION.RELEASE, currAppId);
    }

    /**
     * Only SUCCESS counts as installed; any exception is logged and turned into INTERNAL_ERROR, so
     * it reads as not installed.
     */
    private boolean isPlayServiceInstalled() {
        int result = -1;
        try {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            result = googleApiAvailability.isGooglePlayServicesAvailable(service);
        } catch (Exception e) {
            Log.e(tag, "failed in checking google play services availablility, e="
                    + e.getMessage());
            result = ConnectionResult.INTERNAL_ERROR;
        }
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Asks InstanceID for a token scoped to the sender id with the "GCM" scope; an IOException is
     * logged and yields null, which callers treat as empty and retry later.
     */
    private String getGCMToken() {
        InstanceID instanceId = InstanceID.getInstance(service);
        String currToken = null;
        try {
            currToken = instanceId.getToken(senderId, "GCM", null);
        } catch (IOException e) {
            Log.w(tag, "Could not obtain GCM Token: " + e.toString());
        }
        return currToken;
    }

    /**
     * Builds "<ANDROID_ID>-<package name>" when the Android ID is readable and non-empty, for
     * example "abc-com.example"; otherwise it falls back to the InstanceID id.
     */
    private String getGCMAppId() {
        StringBuilder appId = new StringBuilder();
        try {
            Context context = service.getApplicationContext();
            ContentResolver cr = context.getContentResolver();
            String android_id = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(android_id)) {
                appId.append(android_id);
                appId.append("-");
                appId.append(service.getPackageName());
            }
        } catch (Exception e) {
            // failed in retrieving android id, leave it empty
        }

        // fall through to instance id
        if (appId.length() == 0) {
            InstanceID instanceId = InstanceID.getInstance(service);
            appId.append(instanceId.getId());
        }

        return appId.toString();
    }

    /**
     * Empty stored values come back as null, so callers see only null or a non-empty token.
     */
    private String getRegisteredToken() {
        String token = service.getStringPreference("push_token", null);
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return null;
    }

    private String getRegisteredAppId() {
        String appId = service.getStringPreference("push_app_id", null);
        if (!TextUtils.isEmpty(appId)) {
            return appId;
        }
        return null;
    }

    /**
     * The network check and a connection error both retry init after 5 s; an authentication error
     * is reported to the service, and any other failure schedules nothing.
     */
    private void registerGCMToBackend(String token, String version, String appId) {
        if (!isNetworkAvailable()) {
            // sleep and try again later
            reqManager.sendToPushHandler(122, 5 * 1000, null);
        } else {
            // This call runs synchronously on this handler's looper thread, so other push requests
            // wait until it returns.
            ServerResponse response = pushConnection.registerPushToken(service.getOAuthData(), token, version, appId);
            if (response.isSuccess()) {
                // call register succeed
                storeGCMSettings(token, appId);

                // call to check next time
                reqManager.sendToPushHandler(123, GCM_CHECK_TIME,
                        null);
            } else if (response.hasConnectionError()) {
                // sleep and try again later
                reqManager.sendToPushHandler(122, 5 * 1000, null);
            } else if (response.hasAuthenticationError()) {
                service.notifyAuthError();
            }
        }
    }

    /**
     * Both preferences are written together; init passes nulls here to clear them before
     * registering.
     */
    private void storeGCMSettings(String token, String appId) {
        service.storeStringPreference("push_token", token);
        service.storeStringPreference("push_app_id", appId);
    }
}
