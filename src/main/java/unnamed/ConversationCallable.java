/*
 * Deferred task that submits a request about one conversation to the controller's messaging
 * client. It returns EmptyCompletable.INSTANCE once the request is submitted.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class ConversationCallable implements Callable {
    public final ConversationController controller;
    public final String conversationId;

    @Override
    public final Object call() {
        BaseController controller = this.controller;
        String conversationId = this.conversationId;
        MessagingAppManager client = controller.client;
        // A missing client fails with NullPointerException before the id is checked.
        Objects.requireNonNull(client);
        // TextUtils.isEmpty treats null and "" alike, so both throw.
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId cannot be null or empty.");
        }
        // The request is built with 2 and carries the id under the key "conversationid".
        RequestBundle request = new RequestBundle(2);
        request.extras.putString("conversationid", conversationId);
        client.submitRequest(request);
        return EmptyCompletable.INSTANCE;
    }

    public ConversationCallable(ConversationController controller, String conversationId) {
        this.controller = controller;
        this.conversationId = conversationId;
    }
}
