package com.obnezo.app.emojis;

/**
 * Told of taps on the emoji keyboard: an emoji, or the backspace key.
 */
public interface EmojiClickedListener {
    void onEmojiClicked(EmojiItem emoji);

    void onEmojiBackspaceClicked();
}
