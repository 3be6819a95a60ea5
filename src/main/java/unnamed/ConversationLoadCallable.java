/*
 * Loads conversations when called, on whatever thread runs the Callable: it reads the application
 * context from the controller's client, then asks the storage handler for that context for the
 * list, passing both flags through unchanged.
 */
package unnamed;

import android.content.Context;

import com.obnezo.sdk.conversations.BaseController;
import com.obnezo.sdk.conversations.ConversationController;

import java.util.concurrent.Callable;

public final class ConversationLoadCallable implements Callable {
    public final ConversationController controller;
    public final boolean includeHidden;
    public final boolean forceReload;

    /**
     * Both flags are final and read only in call, so one instance always repeats the same query.
     */
    public ConversationLoadCallable(ConversationController controller, boolean includeHidden, boolean forceReload) {
        this.controller = controller;
        this.includeHidden = includeHidden;
        this.forceReload = forceReload;
    }

    @Override
    public final Object call() {
        // Fails with IllegalStateException when the app manager has no context, instead of passing
        // null to the storage handler.
        BaseController baseController = this.controller;
        Context context = baseController.client.appContext;
        if (context == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        return AppEventRegistry.getStorageHandler(context).getConversations(this.includeHidden, this.forceReload);
    }
}
