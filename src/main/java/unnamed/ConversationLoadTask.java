package unnamed;

import android.text.TextUtils;

import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.Conversation;

import java.util.concurrent.Callable;

/**
 * Loads one conversation through the controller's connection. It never returns null: an empty
 * Conversation is returned when nothing loads.
 *
 * Built with (target, argument), a controller and a conversation id, it serves the subscribe
 * callback instead. (A live-chat
 * SDK task lambda that the shrinker had merged in here stays with the SDK.)
 */
public final class ConversationLoadTask implements Callable, ContactListener {
    public final ConversationController controller;
    public final String conversationId;
    public final boolean forceLoad;
    public final boolean cachedOnly;
    public final Object target;
    public final Object argument;

    /**
     * Both flags are passed unchanged to getConversation, as its second and third arguments.
     */
    public ConversationLoadTask(ConversationController controller, String conversationId, boolean load, boolean local) {
        this.controller = controller;
        this.conversationId = conversationId;
        this.forceLoad = load;
        this.cachedOnly = local;
        this.target = null;
        this.argument = null;
    }

    public ConversationLoadTask(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
        this.controller = null;
        this.conversationId = null;
        this.forceLoad = false;
        this.cachedOnly = false;
    }

    @Override
    public final Object call() {
        BaseController controller = this.controller;
        String conversationId = this.conversationId;
        boolean load = this.forceLoad;
        boolean cache = this.cachedOnly;

        Conversation conversation = controller.connection.getConversation(conversationId, load, cache);
        return conversation == null ? new Conversation() : conversation;
    }

    @Override
    public void subscribe(Emitter emitter) {
        BaseController baseController = (ConversationController) this.target;
        String conversationId = (String) this.argument;
        BaseController.ResponseObserverCallback responseObserverCallback = new BaseController.ResponseObserverCallback(emitter);
        ConversationManager conversationManager = baseController.connection;
        // A null or empty conversation id throws IllegalArgumentException before any request is
        // sent.
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId may not be null or empty");
        }
        baseController.connection.addListener(responseObserverCallback);
        RequestBundle requestBundle = new RequestBundle(773);
        requestBundle.extras.putString("conversationid", conversationId);
        responseObserverCallback.setRequestId(conversationManager.sendRequest(requestBundle, true));
    }
}
