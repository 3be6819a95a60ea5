/*
 * Callable that fetches all stored typing data, finding storage through the app context held by
 * the controller's connection; it fails with IllegalStateException while AppManager has no context
 * yet.
 */
package unnamed;

import android.content.Context;

import com.obnezo.sdk.conversations.ConversationController;

import java.util.concurrent.Callable;

public final class ContextCallable implements Callable {

    public final ConversationController controller;

    public ContextCallable(ConversationController it) {
        this.controller = it;
    }

    @Override
    public final Object call() {
        Context appContext = controller.connection.appManager.appContext;
        if (appContext != null) {
            return AppEventRegistry.getStorageHandler(appContext).getAllTypingData();
        } else {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
    }
}
