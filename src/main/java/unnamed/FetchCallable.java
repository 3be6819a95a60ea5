package unnamed;

import java.util.concurrent.Callable;

/**
 * Loads one page of at most 25 messages of the request's conversation, using its page token and
 * beforeTime, from the messages stored on the device (ConversationManager), on whichever thread
 * runs call().
 */
public class FetchCallable implements Callable {
    public final ConversationPageFunction request;

    public FetchCallable(ConversationPageFunction conversationPageFunction) {
        this.request = conversationPageFunction;
    }

    @Override
    public Object call() throws Exception {
        ConversationPageFunction request = this.request;
        return request.service.connection.getMessages(request.conversation.id, request.pageToken, request.beforeTime, 25, ChatController.MESSAGE_TYPES);
    }
}
