package com.obnezo.app.util;

/**
 * Told by KeyboardHandler what the soft keyboard does.
 */
public interface KeyboardListener {
    /** The keyboard is open and this tall (pixels). */
    void onKeyboardCalculated(int keyboardHeight);

    /** The window is full screen, so the keyboard height can't be measured. */
    void onKeyboardFullScreen();
}
