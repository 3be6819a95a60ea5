/*
 * Click handler for the fatal-error alert raised during login. It clears the splash activity's
 * reverifyEventActive flag, dismisses the dialog, then finishes the activity passed in, which may
 * differ from the splash activity reached through loginTask.
 */
package net.synovo.um.android.ui.activity;

import android.app.Activity;
import android.view.View;

import bo.app.a_2;

class SplashActivity$LoginTask$1$1 implements View.OnClickListener {
    private Activity activity;
    private LoginGlobalListener this$1;

    SplashActivity$LoginTask$1$1(LoginGlobalListener this_, Activity activity) {
        this.this$1 = this_;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        a_2.c("SplashActivity - GlobalListener - FatalErrorEvent - alertDialog - onClick - " + view.getTag(), 5);
        this.this$1.loginTask.splashActivity.reverifyEventActive = false;
        this.this$1.loginTask.splashActivity.dismissAlertDialog();
        this.activity.finish();
    }
}
