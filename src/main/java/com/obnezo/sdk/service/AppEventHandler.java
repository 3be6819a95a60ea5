package com.obnezo.sdk.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import android.util.Log;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.data.Conversation;

import unnamed.AppEventRegistry;
import unnamed.EventHandlerBase;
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
    /** The app's listener (the class the manifest's meta-data idtm_eventlistener_class names); null when none. */
    public EventHandlerBase listener;

    public AppEventHandler(MessagingService service, MessagingHandlers handlers, Looper looper) {
        super(service, handlers, looper, "AppEventHandler");
        this.context = service.getApplicationContext();
        String listenerClass = AppManager.getApplicationMetaData(context, MessagingServiceConstants.IDTM_EVENTLISTENER_CLASS);
        if (listenerClass != null) {
            try {
                listener = (EventHandlerBase) Class.forName(listenerClass).newInstance();
                listener.init(this);
            } catch (ReflectiveOperationException e) {
                Log.w("AppEventHandler", e);
            }
        }
        // A stored conversation (storage event 1) is told to the listener, which notifies of its new message; a later
        // login's handlers take over from this one.
        AppEventRegistry.getStorage(context).addListener((type, params) -> {
            if (type == 1 && listener != null && service.handlers.appEventHandler == this) {
                listener.onConversationStored((Conversation) params.get("conversation"));
            }
        });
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
