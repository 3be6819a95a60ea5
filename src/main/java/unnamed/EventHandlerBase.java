/*
 * Base class for app event handlers, which get a back-reference to an AppEventHandler through init
 * and read the service state and preferences it exposes. The lifecycle and message hooks are empty
 * defaults for subclasses to override. init must run before any accessor, because each one
 * dereferences the stored handler.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.service.AppEventHandler;

public abstract class EventHandlerBase {

    private AppEventHandler handler;

    public final void init(AppEventHandler eventHandler) {
        this.handler = eventHandler;
    }

    public Context getContext() {
        return handler.getContext();
    }

    public void onConversationStored(Conversation conversation) {

    }

    public void onDestroy() {

    }

    public void onRegisterVisibleConversation(String conversationId) {

    }

    public void onUnregisterVisibleConversation(String conversationId) {

    }

    public void onControlMessageReceived(ChatMessage chatMessage) {

    }

    public void onLoggedIn() {

    }

    public void onLoggedOut() {

    }

    public void updateBadgeCount(int i, boolean z) {

    }

    /**
     * Unlike the other service accessors, this one tolerates a missing service and returns false.
     */
    public boolean isForegroundRegistered() {
        return null != handler.service && handler.service.isForegroundRegistered();
    }

    public boolean hasVisibleConversation() {
        return handler.service.hasVisibleConversations();
    }

    public boolean isVisibleConversation(String conversationId) {
        return handler.service.isVisibleConversation(conversationId);
    }

    /**
     * Returns 0 until a time has been stored under the eventmessagetime key.
     */
    public long getLastMessageTime() {
        return handler.service.getPreferences().getLong("eventmessagetime", 0);
    }

    public void storeLastMessageTime(long timedelta) {
        SharedPreferences.Editor editor = handler.service.getPreferences().edit();
        editor.putLong("eventmessagetime", timedelta);
        // commit writes synchronously, so the value is persisted by the time the method returns.
        editor.commit();
    }
}
