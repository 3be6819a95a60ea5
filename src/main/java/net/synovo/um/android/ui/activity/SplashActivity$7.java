/*
 * Click handler for the no-SIM alert; it holds the account id and auth token. The primary button
 * turns on GlobalMobile's no-SIM mode before it fetches the account, so the fetch runs with that
 * setting in place. Any other button only dismisses the dialog.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.view.View;

import bo.app.a_2;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.config.GlobalMobile;

class SplashActivity$7 implements View.OnClickListener {
    private String accountId;
    private String authToken;
    private SplashActivity activity;

    /**
     * str is the account id and methodName is the auth token.
     */
    SplashActivity$7(SplashActivity this_, String str, String methodName) {
        this.activity = this_;
        this.accountId = str;
        this.authToken = methodName;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        a_2.c("SplashActivity - handleNoSim - alertDialog - onClick - " + view.getTag(), 5);
        this.activity.dismissAlertDialog();
        if (view.getTag().equals("alert_dialog_pributton_tag")) {
            a_2.c("SplashActivity - handleNoSim - alertDialog - onClick - primary - called getAccountWithAuthToken - time: " + System.currentTimeMillis(), 5);
            Context applicationContext = this.activity.getApplicationContext();
            // A null application context skips both the mode change and the fetch, leaving the
            // activity open with the dialog dismissed.
            if (applicationContext != null) {
                GlobalMobile.getInstance(applicationContext).setUseNoSim(true);
                Accounts.getInstance(applicationContext).getAccountWithAuthToken(this.activity, this.accountId, this.authToken, "");
                return;
            }
            return;
        }
        a_2.c("SplashActivity - handleNoSim - alertDialog - onClick - alternate - ????", 5);
    }
}
