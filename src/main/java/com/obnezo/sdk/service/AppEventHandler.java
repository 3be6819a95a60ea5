package com.obnezo.sdk.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obnezo.sdk.app.AppEventListener;

import unnamed.MessagingHandler;
import unnamed.MessagingHandlers;

/**
 * The messaging service's link to the app's AppEventListener: it answers the listener's queries
 * (visible conversation, last message time, foreground registration) from the service and tells
 * the listener when a conversation is registered or unregistered as visible (requests 137/138).
 */
public final class AppEventHandler extends MessagingHandler {
    /** Where the time of the last message is kept between runs of the service. */
    private static final String KEY_LAST_MESSAGE_TIME = "lastmessagetime";

    public final Context context;
    /** The app's listener (which the app gives this handler through AppEventListener.init); null when none. */
    public AppEventListener listener;

    public AppEventHandler(MessagingService service, MessagingHandlers handlers, Looper looper) {
        super(service, handlers, looper, "AppEventHandler");
        this.context = service.getApplicationContext();
    }

    @Override
    public void processMessage(Message message) {
        Bundle data = message.getData();
        String conversationId = data == null ? null : data.getString("int_convid");
        if (listener == null || TextUtils.isEmpty(conversationId)) {
            return;
        }
        switch (message.what) {
            case 137:
                listener.onRegisterVisibleConversation(conversationId);
                break;
            case 138:
                listener.onUnregisterVisibleConversation(conversationId);
                break;
            default:
                break;
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isVisibleConversation(String conversationId) {
        return service.isVisibleConversation(conversationId);
    }

    public void storeLastMessageTime(long messageTime) {
        service.getPreferences().edit().putLong(KEY_LAST_MESSAGE_TIME, messageTime).apply();
    }

    public long getLastMessageTime() {
        return service.getPreferences().getLong(KEY_LAST_MESSAGE_TIME, 0L);
    }

    public boolean isForegroundRegistered() {
        return service.isForegroundRegistered();
    }
}
