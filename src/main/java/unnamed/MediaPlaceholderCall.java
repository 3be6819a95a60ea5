package unnamed;

import android.net.Uri;

import com.obnezo.sdk.conversations.ConversationController;

import java.util.concurrent.Callable;

/**
 * Stores a pending attachment of the given content type as a placeholder in the conversation; the
 * uri serves as attachment and thumbnail. Yields the placeholder's message id.
 */
public final class MediaPlaceholderCall implements Callable<String> {
    public final ConversationController controller;
    public final String conversationId;
    public final String contentType;
    public final Uri uri;

    public MediaPlaceholderCall(ConversationController controller, String conversationId, String contentType, Uri uri) {
        this.controller = controller;
        this.conversationId = conversationId;
        this.contentType = contentType;
        this.uri = uri;
    }

    @Override
    public String call() throws Exception {
        RequestBundle request = new RequestBundle(1029);
        request.extras.putString("conversationid", conversationId);
        request.extras.putString("mimetype", contentType);
        request.extras.putParcelable("atturi", uri);
        request.extras.putParcelable("attthumbnailuri", uri);
        return PlaceholderRequest.send(controller, request);
    }
}
