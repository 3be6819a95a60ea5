package unnamed;

import com.obnezo.sdk.conversations.ConversationController;

import java.util.concurrent.Callable;

/**
 * Finds the cached entry of a user (by user id) among the conversations, as TaskDispatcher's user-id
 * lookup does; an empty DisplayDetails when the user has none.
 */
public final class ConversationLookup implements Callable<DisplayDetails> {
    public final ConversationController conversations;
    public final String userId;

    public ConversationLookup(ConversationController conversations, String userId) {
        this.conversations = conversations;
        this.userId = userId;
    }

    @Override
    public DisplayDetails call() throws Exception {
        return (DisplayDetails) new TaskDispatcher(userId, 3).apply(conversations.conversationCache);
    }
}
