package com.obnezo.sdk.service;

import android.os.Looper;
import android.os.Message;

import com.obnezo.sdk.app.AppRequest;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.server.MessageConnection;
import com.obnezo.sdk.server.OAuthData;
import com.obnezo.sdk.server.ServerResponse;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for handling the deletion and retrieval of ChatMessage messages directly to the server.
 * @hide
 */
public abstract class BaseMessageHandler extends ServiceHandler {

    /**
     * These message types filter every storage query in this class.
     */
    protected List<ChatMessage.MessageType> types;
    protected MessageConnection messageConn;

    BaseMessageHandler(MessagingService service, RequestManager reqManager, Looper looper, String tag, String serverUrl) {
        super(service, reqManager, looper, tag);

        types = new ArrayList<>();
        messageConn = new MessageConnection(serverUrl, service.getUserAgent());
    }

    /**
     * Must return true once msg needs no further attempt, and false to keep it for the next retry.
     */
    abstract boolean sendChatMessage(StorageHandler sh, OAuthData credentials, ChatMessage msg);

    /**
     * Get all the messages from the message storage that are currently in the {@link ChatMessage.ChatMessageStatus#PENDING} state
     * and send them to the server one-by-one. Pending messages that are too old (more than 120 seconds) will be marked as {@link ChatMessage
     * .ChatMessageStatus#FAILED}. All other good messages will be updated as {@link ChatMessage.ChatMessageStatus#SENT} upon a successful delivery
     * to the server. If the server returns an error the pending message will be marked as {@link ChatMessage.ChatMessageStatus#FAILED}.
     */
    protected void handleSendPendingMessages() {
        int sz;
        List<ChatMessage> list;

        StorageHandler sh = StorageFactory.getInstance(service);
        list = sh.getMessages(ChatMessage.ChatMessageStatus.PENDING, null, null, types);

        OAuthData data = service.getOAuthData();

        // sz counts messages still unhandled. Stop or logout sets it to 0 so no retry is
        // scheduled.
        sz = list.size();

        for (ChatMessage msg : list) {
            // is signaled to stop processing or not logged in anymore ?
            if (service.isStopped() || !service.isLoggedIn()) {
                // force exit;
                sz = 0;
                break;
            }

            if (sendChatMessage(sh, data, msg)) {
                sz--;
            }
        }

        // if there are any remaining messages to process, then try again in 5 seconds.
        if (sz > 0) {
            // For example, with 3 pending messages of which 1 returns false, sz is 1 and 119 is
            // posted again after 5000 ms.
            reqManager.sendToMessageHandler(119, 5000L, null);
        }
    }

    /**
     * Walk through all the message in the message store that are currently marked as {@link ChatMessage.ChatMessageStatus#MARKED_TO_DELETED}
     * and delete them one by one.
     */
    protected void handleDeletePendingMessages(AppRequest request, Message msg) {
        int sz;
        List<ChatMessage> list;

        StorageHandler sh = StorageFactory.getInstance(service);
        list = sh.getMessages(ChatMessage.ChatMessageStatus.MARKED_TO_DELETED, null, null, types);

        OAuthData data = service.getOAuthData();

        sz = list.size();

        for (ChatMessage cm : list) {

            // is signaled to stop processing or not logged in anymore ?
            if (service.isStopped() || !service.isLoggedIn()) {
                sz = 0;
                break;
            }

            boolean deleted = deleteMessage(request, msg, sh, cm, data, false);
            if (deleted) {
                sz--;
            }
        }

        // if there are any remaining messages to process, then try again in 5 seconds.
        if (sz > 0) {
            reqManager.sendToMessageHandler(147, 5000L, msg.getData());
        }
    }

    /**
     * Walk through all the message in the message store that are currently marked as {@link ChatMessage.ChatMessageStatus#MARKED_TO_RETRIEVED}
     * and delete them one by one.
     */
    protected void handleRetrievePendingMessages(AppRequest request, Message msg) {
        int sz;
        List<ChatMessage> list;

        StorageHandler sh = StorageFactory.getInstance(service);
        list = sh.getMessages(ChatMessage.ChatMessageStatus.MARKED_TO_RETRIEVED, null, null, types);

        OAuthData data = service.getOAuthData();

        sz = list.size();

        for (ChatMessage cm : list) {

            // is signaled to stop processing or not logged in anymore ?
            if (service.isStopped() || !service.isLoggedIn()) {
                sz = 0;
                break;
            }

            // retrieve=true is passed to the server call. In both modes the local copy is removed
            // on success.
            boolean deleted = deleteMessage(request, msg, sh, cm, data, true);
            if (deleted) {
                sz--;
            }
        }

        // if there are any remaining messages to process, then try again in 5 seconds.
        if (sz > 0) {
            reqManager.sendToMessageHandler(149, 5000L, msg.getData());
        }
    }

    private boolean deleteMessage(AppRequest request, Message msg, StorageHandler sh, ChatMessage cm, OAuthData data, boolean retrieve) {
        boolean deleted = false;

        // Without a network, each message in the list reports its own failure against the same
        // request.
        if (!isNetworkAvailable()) {
            handleFailedConnError(request, msg, "isNetworkAvailable failed");
        } else {
            ServerResponse sresp = messageConn.deleteMessage(data, cm.conversationId, cm.id, retrieve);
            if (sresp.isSuccess()) {
                // The local copy is deleted only after the server confirms.
                sh.deleteMessage(cm.id);
                handleSuccess(request, msg);
                deleted = true;

            } else {
                handleFailed(request, sresp.error, msg);
            }
        }

        return deleted;
    }
}
