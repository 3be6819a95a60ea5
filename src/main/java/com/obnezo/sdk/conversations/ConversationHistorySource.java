/*
 * Completable source that asks for earlier messages of one conversation. On subscribe it checks
 * the conversation id, registers a ResponseObserverCallback on the service's ConversationManager,
 * and sends a request with the id and a page size of 25. It then hands the returned request id to
 * the callback, which completes or fails the emitter when the matching response arrives.
 */
package com.obnezo.sdk.conversations;

import android.text.TextUtils;

import io.reactivex.CompletableOnSubscribe;
import unnamed.ConversationManager;
import unnamed.ConversationPageFunction;
import io.reactivex.CompletableEmitter;
import unnamed.RequestBundle;

public class ConversationHistorySource implements CompletableOnSubscribe {

    public final ConversationPageFunction conversationHolder;

    public ConversationHistorySource(ConversationPageFunction conversationHolder) {
        this.conversationHolder = conversationHolder;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        final BaseController.ResponseObserverCallback callback = new BaseController.ResponseObserverCallback(emitter);

        ConversationManager connection = conversationHolder.service.connection;
        String conversationId = conversationHolder.conversation.id;
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("Conversation id cannot be null or empty.");
        }
        conversationHolder.service.connection.addListener(callback);

        RequestBundle request = new RequestBundle(779);
        request.params.putString("conversationid", conversationId);
        request.params.putInt("earliermsgsize", 25);
        // The id is set only after sendRequest returns; a faster response waits in onError2 for up
        // to 250 ms.
        callback.setRequestId(connection.sendRequest(request, true));
    }
}
