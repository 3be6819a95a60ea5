package unnamed;

import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.Conversation;

import java.util.concurrent.Callable;

/**
 * Loads one conversation through the controller's connection. It never returns null: an empty
 * Conversation is returned when nothing loads.
 */
public final class ConversationLoadTask implements Callable {
    public final ConversationController controller;
    public final String conversationId;
    public final boolean forceLoad;
    public final boolean cachedOnly;

    /**
     * Both flags are passed unchanged to loadConversation, as its second and third arguments.
     */
    public ConversationLoadTask(ConversationController controller, String conversationId, boolean load, boolean local) {
        this.controller = controller;
        this.conversationId = conversationId;
        this.forceLoad = load;
        this.cachedOnly = local;
    }

    @Override
    public final Object call() {
        BaseController controller = this.controller;
        String conversationId = this.conversationId;
        boolean load = this.forceLoad;
        boolean cache = this.cachedOnly;

        Conversation conversation = controller.connection.loadConversation(conversationId, load, cache);
        return conversation == null ? new Conversation() : conversation;
    }
}
