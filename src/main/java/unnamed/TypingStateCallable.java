package unnamed;

import java.util.concurrent.Callable;

/**
 * Tells the other participants of a conversation whether the user is typing, through the
 * controller's conversation connection, on whichever thread runs call().
 */
public class TypingStateCallable implements Callable<Object> {
    public final ChatController controller;
    public final String conversationId;
    public final boolean typing;

    public TypingStateCallable(ChatController controller, String conversationId, boolean typing) {
        this.controller = controller;
        this.conversationId = conversationId;
        this.typing = typing;
    }

    @Override
    public Object call() throws Exception {
        controller.connection.setTyping(conversationId, typing);
        return Boolean.TRUE;
    }
}
