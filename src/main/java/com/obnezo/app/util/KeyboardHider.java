package com.obnezo.app.util;

import android.app.Activity;

import net.synovo.um.android.util.KeyboardHelper;

/**
 * Hides the soft keyboard of an activity's focused view (or its window when nothing has focus):
 * the classic screens' name for KeyboardHelper.hideKeyboard.
 */
public final class KeyboardHider {

    private KeyboardHider() {
    }

    public static void hideKeyboard(Activity activity) {
        KeyboardHelper.hideKeyboard(activity);
    }
}
