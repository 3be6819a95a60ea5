/*
 * Declares what a host must supply to chat fragments and ChatInputHandler: the keyboard handler
 * and sizes, a location manager, a saved list state for each conversation id, and the conversation
 * id. It also takes error notices, chat toggles, quick-view registration and back-press listeners.
 */
package com.obnezo.app.chat;

import android.view.View;

import com.obnezo.app.util.KeyboardHandler;
import com.obnezo.app.util.LocationManager;
import com.obnezo.app.util.OnBackPressedListener;

public interface ChatFragmentParent {

    void notifyError();

    KeyboardHandler getKeyboardHandler();

    int getKeyboardHeight();

    void registerQSView(View view);

    void unregisterQSView(View view);

    int getTrayHeight();

    void toggleMultiChat();

    void toggleChatType(String text);

    LocationManager getLocationManager();

    /**
     * ChatFragment.getChatListState returns this value unchanged.
     */
    ChatListState getChatListState(String convid);

    void setOnBackPressedListener(OnBackPressedListener listener);

    String getConversationId();
}
