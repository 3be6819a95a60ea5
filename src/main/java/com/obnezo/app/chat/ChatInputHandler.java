/*
 * Holds the parent, fragment and keyboard handler used for chat input; its lifecycle and edit-text
 * hooks are empty here. The constructor reads the keyboard handler from the parent, so the parent
 * must be non-null. After destroy, all three references are null.
 */
package com.obnezo.app.chat;

import com.obnezo.app.util.KeyboardHandler;

public class ChatInputHandler {
    private static final String TAG = "app_ChatInputHandler";

    protected ChatFragmentParent chatParent;
    public ChatFragment chatFragment;

    public KeyboardHandler keyboardHandler;

    public ChatInputHandler(ChatFragmentParent parent, ChatFragment chatFragment) {
        chatParent = parent;
        this.chatFragment = chatFragment;
        this.keyboardHandler = parent.getKeyboardHandler();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        chatFragment = null;
        chatParent = null;
        keyboardHandler = null;
    }

    public void saveEditText() {
    }

    public void restoreEditText() {
    }

    public void closeKeyboard() {
    }
}
