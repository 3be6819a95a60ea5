/*
 * On subscription, checks a conversation id, avatar Uri and MIME type, then sends a request
 * carrying them through the controller's connection and links the reply to the emitter. A
 * ResponseObserverCallback that wraps the emitter is registered as a connection listener before
 * the request is sent. The callback then receives the request id that sendRequest returns.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;

import java.util.Objects;

public final class SetConversationAvatarAction implements ContactListener {
    public final ConversationController controller;
    public final String conversationId;
    public final Uri avatarUri;
    public final String mimeType;

    @Override
    public final void subscribe(Emitter emitter) {
        ConversationController controller = this.controller;
        String conversationId = this.conversationId;
        Uri avatarUri = this.avatarUri;
        String mimeType = this.mimeType;
        Objects.requireNonNull(controller);
        BaseController.ResponseObserverCallback callback = new BaseController.ResponseObserverCallback(emitter);

        ConversationManager manager = controller.connection;

        Objects.requireNonNull(manager);
        // Invalid input throws IllegalArgumentException from subscribe before any listener is
        // added; TextUtils.isEmpty rejects both null and "" for the id and the MIME type.
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("Conversation id cannot be null or empty");
        } else if (avatarUri == null) {
            throw new IllegalArgumentException("Conversation avatar uri cannot be null");
        } else if (TextUtils.isEmpty(mimeType)) {
            throw new IllegalArgumentException("Mimetype cannot be null or empty.");
        } else {
            controller.connection.addListener(callback);
            // The request type is 769, and the three values go under the fixed keys
            // conversationid, convavataruri and mimetype.
            RequestBundle bundle = new RequestBundle(769);
            bundle.bundle.putString("conversationid", conversationId);
            bundle.bundle.putParcelable("convavataruri", avatarUri);
            bundle.bundle.putString("mimetype", mimeType);
            callback.setRequestId(manager.sendRequest(bundle, true));
        }
    }

    public SetConversationAvatarAction(ConversationController controller, String conversationId, Uri avatarUri, String mimeType) {
        this.controller = controller;
        this.conversationId = conversationId;
        this.avatarUri = avatarUri;
        this.mimeType = mimeType;
    }
}
