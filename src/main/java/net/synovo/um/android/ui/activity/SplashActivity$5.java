/*
 * Click handler for the airplane-mode alert; it holds the account id and auth token needed to
 * retry the account fetch.
 */
package net.synovo.um.android.ui.activity;

import android.content.Intent;
import android.view.View;

import bo.app.a_2;

import net.synovo.um.android.api.com.Accounts;

class SplashActivity$5 implements View.OnClickListener {
    private String accountId;
    private String authToken;
    private SplashActivity activity;

    SplashActivity$5(SplashActivity this_, String accountId, String authToken) {
        this.activity = this_;
        this.accountId = accountId;
        this.authToken = authToken;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        a_2.c("SplashActivity - handleAirplaneMode - alertDialog - onClick - " + view.getTag(), 5);
        this.activity.dismissAlertDialog();
        // The primary button retries getAccountWithAuthToken with the stored credentials, passes
        // the activity as the first argument and leaves it open. Any other tag opens the system
        // settings screen and finishes the splash activity.
        if (view.getTag().equals("alert_dialog_pributton_tag")) {
            a_2.c("SplashActivity - handleAirplaneMode - alertDialog - onClick - primary - called getAccountWithAuthToken - time: " + System.currentTimeMillis(), 5);
            Accounts.getInstance(this.activity.getApplicationContext()).getAccountWithAuthToken(this.activity, this.accountId, this.authToken, "");
            return;
        }
        a_2.c("SplashActivity - handleAirplaneMode - alertDialog - onClick - SETCONN", 5);
        this.activity.startActivity(new Intent("android.settings.SETTINGS"));
        this.activity.finish();
    }
}
