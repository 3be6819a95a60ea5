package com.obnezo.sdk.app;

import android.content.Context;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.service.AppEventHandler;

/**
 * Enables handling of certain app or chat service events outside
 * normal message sending and receiving. Most queries are delegated to the
 * {@link AppEventHandler} passed to {@link #init(AppEventHandler)}.
 */
public abstract class AppEventListener {
    /**
     * Null until init is called, so getContext and every delegating query below throw
     * NullPointerException if called before init.
     */
    private AppEventHandler handler;

    public AppEventListener() {
    }

    /**
     * Final so subclasses cannot skip storing the handler. A later call replaces the handler.
     */
    public final void init(AppEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Get the current context
     */
    public Context getContext() {
        return handler.getContext();
    }

    /**
     * Called when destroying the listener
     */
    public void onDestroy() {
    }

    /**
     * Called when a conversation is registered as visible.
     *
     * @param conversationId Conversation ID
     */
    public void onRegisterVisibleConversation(String conversationId) {
    }

    /**
     * Called when a conversation is unregistered as visible.
     *
     * @param conversationId Conversation ID
     */
    public void onUnregisterVisibleConversation(String conversationId) {
    }

    /**
     * Check if given conversation is the registered visible conversation
     *
     * @param conversationId Conversation ID
     * @return true if given conversation ID is registered visible conversation, else false
     */
    public boolean isVisibleConversation(String conversationId) {
        // The answer comes from the handler, not from the register and unregister callbacks above,
        // which do nothing by default.
        return handler.isVisibleConversation(conversationId);
    }

    /**
     * Store the last message time
     *
     * @param messageTime Message time
     */
    public void storeLastMessageTime(long messageTime) {
        handler.storeLastMessageTime(messageTime);
    }

    /**
     * Get the last message time
     *
     * @return Message time
     */
    public long getLastMessageTime() {
        // Returns whatever the handler last stored through storeLastMessageTime.
        return handler.getLastMessageTime();
    }

    /**
     * Check if registered from foreground
     *
     * @return true if last registered from foreground, false if last registered from background
     */
    public boolean isForegroundRegistered() {
        return handler.isForegroundRegistered();
    }

    /**
     * Control message received
     *
     * @param message The control message
     */
    public void onControlMessageReceived(ChatMessage message) {
    }

    /**
     * Called when the given conversation has been stored.
     *
     * @param conversation The stored conversation
     */
    public void onConversationStored(Conversation conversation) {
    }

    /**
     * Called when logged in
     */
    public void onLoggedIn() {
    }

    /**
     * Called when logged out
     */
    public void onLoggedOut() {
    }
}
