/*
 * Closes the error alert on any button click and then goes back, without checking the button tag
 * or whether the activity is finishing.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

class ErrorDialogClickListener implements View.OnClickListener {

    private TabDialpadFragmentActivity activity;

    ErrorDialogClickListener(TabDialpadFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (View v){
        a_2.c("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
        activity.stopAlertDialog();
        activity.onBackPressed();
    }

}
