package unnamed;

import com.obnezo.sdk.conversations.ConversationController;

import java.util.concurrent.Callable;

/** Stores a pending text message as a placeholder in the conversation; yields its message id. */
public final class TextPlaceholderCall implements Callable<String> {
    public final ConversationController controller;
    public final String conversationId;
    public final String text;

    public TextPlaceholderCall(ConversationController controller, String conversationId, String text) {
        this.controller = controller;
        this.conversationId = conversationId;
        this.text = text;
    }

    @Override
    public String call() throws Exception {
        RequestBundle request = new RequestBundle(1028);
        request.extras.putString("conversationid", conversationId);
        request.extras.putString("msgbody", text);
        return PlaceholderRequest.send(controller, request);
    }
}
