/*
 * Sends a call-attachment message as a Completable, with all work done at subscription. It checks
 * that the conversation id and call data are present, then registers a response callback on the
 * client's connection. It then sends request 1027 carrying the attachment type, conversation id,
 * body, JSON call data, sound name and MIME type. The callback, which holds the emitter, is given
 * the request id the connection returns.
 */
package com.obnezo.sdk.conversations;

import android.text.TextUtils;

import com.obnezo.sdk.data.MessageAttachment;

import org.json.JSONObject;

import unnamed.ChatController;
import unnamed.RequestBundle;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public class CallMessageRequest implements CompletableOnSubscribe {

    public final ChatController client;
    public final String messageBody;
    public final String mimeType;
    public final JSONObject callData;
    public final String soundName;
    public final String conversationId;

    public CallMessageRequest(ChatController client, String conversationId, String messageBody, JSONObject callData, String soundName, String mimeType) {
        this.client = client;
        this.conversationId = conversationId;
        this.messageBody = messageBody;
        this.callData = callData;
        this.soundName = soundName;
        this.mimeType = mimeType;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        // The callback is created before the checks but registered with the connection only after
        // them, so a rejected call leaves no listener behind. When run through Completable.create,
        // a thrown exception reaches the subscriber as onError.
        BaseController.ResponseObserverCallback callback = new BaseController.ResponseObserverCallback(emitter);
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversation id cannot be null or empty");
        }
        if (callData == null) {
            throw new IllegalArgumentException("Call data cannot be null");
        }
        client.connection.addListener(callback);
        RequestBundle request = new RequestBundle(1027);
        request.params.putSerializable("atttype", MessageAttachment.AttachmentType.CALL);
        request.params.putString("conversationid", conversationId);
        request.params.putString("msgbody", messageBody);
        // The call data goes out as JSON text from JSONObject.toString, not as the object itself.
        request.params.putString("attdata0", callData.toString());
        request.params.putString("msgsound", soundName);
        request.params.putString("mimetype", mimeType);
        callback.setRequestId(client.connection.sendRequest(request, true));
    }
}
