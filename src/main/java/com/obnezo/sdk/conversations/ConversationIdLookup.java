/*
 * Turns a response into the non-empty string stored under key_conversationid. It returns null when
 * the response has no data or the value is empty, and the base ResponseCallback handles that
 * result for its emitter.
 */
package com.obnezo.sdk.conversations;

import android.text.TextUtils;

import unnamed.ClientResponse;
import io.reactivex.SingleEmitter;

public class ConversationIdLookup extends BaseController.ResponseCallback {

    public ConversationIdLookup(ConversationController controller, SingleEmitter emitter) {
        super(emitter);
    }

    @Override
    public Object parseResponse(ClientResponse response) {
        if (response.hasData()) {
            String value = response.data.getString("key_conversationid");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
