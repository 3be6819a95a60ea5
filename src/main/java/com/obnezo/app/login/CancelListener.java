/*
 * Cancel listener for the signup profile error dialog; cancelling takes no action beyond the
 * dialog's own dismissal.
 */
package com.obnezo.app.login;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final SignupProfileActivity activity;

    CancelListener(SignupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
