/*
 * Lets the keyboard's Send action in the last-name field submit the profile, the same way the Next
 * button does. Returning true marks Send as consumed, and any other action falls back to default
 * handling.
 */
package com.obnezo.app.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LastNameEditorActionListener implements TextView.OnEditorActionListener {
    final SignupProfileActivity activity;

    LastNameEditorActionListener(SignupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.handleButtonAction();
            return true;
        } else return false;
    }
}
