/*
 * Callbacks that a chat input field fires on click, resize, back and send.
 */
package com.obnezo.app.chat;

public interface ChatEditTextListener {
    public void onChatClicked();
    public void onChatSizeChanged(int prevHeight);
    public boolean onChatBackPressed();
    public boolean onChatSendPressed();
}
