/*
 * Click handler for the reverify alert raised during login. It dismisses the dialog and clears
 * reverifyEventActive on the splash activity reached through the listener's loginTask.
 */
package net.synovo.um.android.ui.activity;

import android.app.Activity;
import android.view.View;

import bo.app.a_2;

class SplashActivity$LoginTask$1$2 implements View.OnClickListener {
    private Activity activity;
    private LoginGlobalListener this$1;

    SplashActivity$LoginTask$1$2(LoginGlobalListener this_, Activity activity) {
        this.this$1 = this_;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        a_2.c("SplashActivity - GlobalListener - ReverifyEvent - alertDialog - onClick - " + view.getTag(), 5);
        this.this$1.loginTask.splashActivity.dismissAlertDialog();
        this.this$1.loginTask.splashActivity.reverifyEventActive = false;
        // If the passed activity is null, is not a SplashActivity, or is finishing, the app
        // restarts from the splash's application context; otherwise the live splash continues
        // through handleLoginSuccess.
        if (this.activity == null || !(this.activity instanceof SplashActivity) || this.activity.isFinishing()) {
            SplashActivity.doRestart(this.this$1.loginTask.splashActivity.getApplicationContext());
        } else {
            this.this$1.loginTask.splashActivity.handleLoginSuccess();
        }
    }
}
