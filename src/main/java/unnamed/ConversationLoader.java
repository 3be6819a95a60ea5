package unnamed;

import android.text.TextUtils;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.conversations.ConversationIdLookup;

import io.reactivex.SingleEmitter;

import java.util.Objects;

/**
 * Holds a controller and a conversation id for subscribe. (A media3 track selector lambda and an
 * analytics listener lambda that the shrinker had merged in here stay with the served library.)
 */
public final class ConversationLoader implements CallSubscriber {
    public final Object first;
    public final Object second;

    public ConversationLoader(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        ConversationController conversationController = (ConversationController) this.first;
        String conversationId = (String) this.second;
        Objects.requireNonNull(conversationController);
        ConversationIdLookup conversationIdLookup = new ConversationIdLookup(conversationController, emitter);
        ConversationManager manager = conversationController.connection;
        Objects.requireNonNull(manager);
        // A null or empty id throws IllegalArgumentException, and no request is sent.
        if (!TextUtils.isEmpty(conversationId)) {
            // The listener is added before any request is sent, so an early response still reaches it.
            conversationController.connection.addListener(conversationIdLookup);
            RequestBundle requestBundle = new RequestBundle(771);
            requestBundle.bundle.putString("conversationid", conversationId);
            int requestId = manager.sendRequest(requestBundle, true);
            // The request id lets the lookup pick out the response to this request.
            conversationIdLookup.setRequestId(requestId);
            return;
        }
        throw new IllegalArgumentException("conversationId cannot be null or empty");
    }
}
