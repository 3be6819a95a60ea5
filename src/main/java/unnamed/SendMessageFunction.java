package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/** Sends a text message into the conversation (by id) through the chat controller's connection. */
public final class SendMessageFunction implements Function<String, CompletableSource> {
    public final ChatController chatController;
    public final String message;

    public SendMessageFunction(ChatController chatController, String message) {
        this.chatController = chatController;
        this.message = message;
    }

    @Override
    public CompletableSource apply(String conversationId) {
        return Completable.fromAction(() -> chatController.connection.sendMessage(conversationId, message, null));
    }
}
