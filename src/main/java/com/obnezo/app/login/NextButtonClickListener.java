/*
 * Routes clicks on the Next button to the signup profile screen, which checks the names and
 * submits them.
 */
package com.obnezo.app.login;

import android.view.View;

class NextButtonClickListener implements View.OnClickListener {
    final SignupProfileActivity activity;

    NextButtonClickListener(SignupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleButtonAction();
    }
}
