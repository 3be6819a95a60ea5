/*
 * Completable source that asks the server to delete one message. On subscribe it rejects a null or
 * empty message id, registers a ResponseObserverCallback on the controller's ConversationManager,
 * and sends the message id in a request. The returned request id goes to the callback, which
 * finishes the emitter once the response with that id arrives.
 */
package com.obnezo.sdk.conversations;

import android.text.TextUtils;

import unnamed.ChatController;
import io.reactivex.CompletableOnSubscribe;
import unnamed.ConversationManager;
import io.reactivex.CompletableEmitter;
import unnamed.RequestBundle;

public class DeleteMessageSource implements CompletableOnSubscribe {

    public final String messageId;

    public final ChatController controller;

    public DeleteMessageSource(ChatController controller, String messageId) {
        this.controller = controller;
        this.messageId = messageId;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        final BaseController.ResponseObserverCallback callback = new BaseController.ResponseObserverCallback(emitter);

        ConversationManager connection = controller.connection;
        // Throwing inside subscribe happens before any listener is added; Completable.create
        // passes the exception to the subscriber as an error.
        if (TextUtils.isEmpty(messageId)) {
            throw new IllegalArgumentException("Message id cannot be null or empty.");
        }
        controller.connection.addListener(callback);

        RequestBundle request = new RequestBundle(1031);
        request.params.putString("msgid", messageId);
        callback.setRequestId(connection.sendRequest(request, true));
    }
}
