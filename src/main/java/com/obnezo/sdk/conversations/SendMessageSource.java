/*
 * Completable source that sends a message to a conversation. On subscribe it checks the
 * conversation id, registers a ResponseObserverCallback on the controller's ConversationManager,
 * and sends a request carrying the conversation id, body and sound. It then gives the returned
 * request id to the callback, which completes the emitter on success or fails it with the server's
 * error.
 */
package com.obnezo.sdk.conversations;

import android.text.TextUtils;

import unnamed.ChatController;
import io.reactivex.CompletableOnSubscribe;
import unnamed.ConversationManager;
import io.reactivex.CompletableEmitter;
import unnamed.RequestBundle;

public class SendMessageSource implements CompletableOnSubscribe {

    public final String conversationId;

    public final String msgBody;

    public final String msgSound;

    public final ChatController controller;

    public SendMessageSource(ChatController controller, String conversationId, String msgBody, String msgSound) {
        this.controller = controller;
        this.conversationId = conversationId;
        this.msgBody = msgBody;
        this.msgSound = msgSound;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        final BaseController.ResponseObserverCallback callback = new BaseController.ResponseObserverCallback(emitter);

        ConversationManager connection = controller.connection;
        // Only conversationId is checked. msgBody and msgSound go into the request as given, null
        // included.
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("Conversation id cannot be null or empty.");
        }
        controller.connection.addListener(callback);

        RequestBundle request = new RequestBundle(1024);
        request.params.putString("conversationid", conversationId);
        request.params.putString("msgbody", msgBody);
        request.params.putString("msgsound", msgSound);
        // Setting the id after sending lets the callback match the response, and a response that
        // arrives first waits up to 250 ms in onError2.
        callback.setRequestId(connection.sendRequest(request, true));
    }
}
