/*
 * Turns a response into the non-empty string stored under key_client_ref_id. It returns null when
 * the response has no data or the value is empty, and the base ResponseCallback handles that
 * result for its emitter.
 */
package com.obnezo.sdk.conversations;

import android.text.TextUtils;

import unnamed.ClientResponse;
import io.reactivex.SingleEmitter;

/**
 * Reads the client reference id from a response.
 */
public class ClientRefIdLookup extends BaseController.ResponseCallback {

    public ClientRefIdLookup(ConversationController controller, SingleEmitter emitter) {
        super(emitter);
    }

    @Override
    public Object parseResponse(ClientResponse response) {
        // An empty string is treated the same as a missing value, so callers only ever see a
        // non-empty id or null.
        if (response.hasData()) {
            String clientRefId = response.data.getString("key_client_ref_id");
            if (!TextUtils.isEmpty(clientRefId)) {
                return clientRefId;
            }
        }
        return null;
    }
}
