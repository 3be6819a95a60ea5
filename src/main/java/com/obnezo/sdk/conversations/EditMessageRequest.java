/*
 * Sends an edit of an existing message as a Completable, with all work done at subscription. It
 * checks the message id, registers a response callback holding the emitter on the client's
 * connection, then sends request 1030 with the id and new body. The callback is given the request
 * id the connection returns.
 */
package com.obnezo.sdk.conversations;

import android.text.TextUtils;

import unnamed.ChatController;
import unnamed.RequestBundle;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public class EditMessageRequest implements CompletableOnSubscribe {

    public final ChatController client;
    public final String messageId;
    public final String messageBody;

    public EditMessageRequest(ChatController client, String messageId, String messageBody) {
        this.client = client;
        this.messageId = messageId;
        this.messageBody = messageBody;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        BaseController.ResponseObserverCallback callback = new BaseController.ResponseObserverCallback(emitter);
        // This check comes before the listener is registered, so a rejected edit leaves no
        // callback on the connection. Only the id is checked; the body goes into the request as
        // given.
        if (TextUtils.isEmpty(messageId)) {
            throw new IllegalArgumentException("Message id cannot be null or empty.");
        }
        client.connection.addListener(callback);
        RequestBundle request = new RequestBundle(1030);
        request.params.putString("msgid", messageId);
        request.params.putString("msgbody", messageBody);
        callback.setRequestId(client.connection.sendRequest(request, true));
    }
}
