/*
 * Handles the Close button of the signup profile error dialog; the click does nothing more, so the
 * dialog simply closes.
 */
package com.obnezo.app.login;

import android.content.DialogInterface;

class CloseButtonListener implements DialogInterface.OnClickListener {
    final SignupProfileActivity activity;

    CloseButtonListener(SignupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
