/*
 * Dismiss listener that clears activity.activeDialog, so the activity no longer holds a dialog
 * that has closed.
 */
package net.synovo.um.android.ui.activity;

import android.content.DialogInterface;

class BaseActivity$5 implements DialogInterface.OnDismissListener {
    private BaseActivity activity;
    BaseActivity$5(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.activeDialog = null;
    }
}
