/*
 * User listener that acts only when a user is stored, by restarting the HDM data sync and
 * refreshing the user views; the request-finished and verification-code callbacks do nothing.
 */
package net.synovo.um.android.ui.activity;

import bo.app.a_2;

import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.UserListener;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.User;

class BaseActivity$11 implements UserListener {
    private BaseActivity activity;
    BaseActivity$11(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onUserRequestFinished(AppResponse appReponse) {
    }

    @Override
    public void onVerificationCodeReceived(UserManager.VerificationCode verificationCode, String s) {
    }

    @Override
    public void onUserStored(User user) {
        a_2.c("BaseActivity - onUserStored - user:" + user, 5);

        // The sync task is started, with true, before the user views are refreshed.
        activity.initSyncHDMDataTask(true);

        activity.updateUserViews();
    }
}
