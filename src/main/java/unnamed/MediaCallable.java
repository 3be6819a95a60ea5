package unnamed;

import com.obnezo.sdk.data.ChatMessage;

import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

/** Reads one stored chat message by id, for the full-screen media screen. */
public final class MediaCallable implements Callable<ChatMessage> {
    public final ChatController controller;
    public final String messageId;

    public MediaCallable(ChatController controller, String messageId) {
        this.controller = controller;
        this.messageId = messageId;
    }

    @Override
    public ChatMessage call() {
        ChatMessage message = AppEventRegistry.getStorageHandler(controller.client.appContext).getMessage(messageId);
        // A Single may not emit null, so a missing message fails the load.
        if (message == null) {
            throw new NoSuchElementException("No message " + messageId);
        }
        return message;
    }
}
