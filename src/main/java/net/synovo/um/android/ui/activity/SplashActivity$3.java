/*
 * Handles the outcome of an account lookup started from the splash screen. A successful
 * AccountsEvent restarts the app through SplashActivity.doRestart with the stored context. An
 * ErrorEvent wipes the saved account number, phone number and verification entry, marks the next
 * launch as a first use that needs reverification, and continues through handleLoginSuccess.
 * AccountsUpdateEvent is ignored.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

import bo.app.a_2;

import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.util.PrefsUtils;

class SplashActivity$3 implements AccountListener {
    private SplashActivity activity;
    private Context context;

    @Override // net.synovo.um.android.api.com.listener.AccountListener
    public void AccountsUpdateEvent(String str, String methodName) {
    }

    SplashActivity$3(SplashActivity this_, Context context) {
        this.activity = this_;
        this.context = context;
    }

    @Override // net.synovo.um.android.api.com.listener.AccountListener
    public void AccountsEvent(String str, AccountData accountData) {
        a_2.c("SplashActivity - onReceiveResult - getBalanceData - listener - AccountsEvent", 5);
        SplashActivity.doRestart(this.context);
    }

    @Override // net.synovo.um.android.api.com.listener.AccountListener
    public void ErrorEvent(String str, ErrorData errorData) {
        a_2.c("SplashActivity - onReceiveResult - getBalanceData - listener - ErrorEvent", 5);
        try {
            // The cleanup is guarded so a preference failure still reaches handleLoginSuccess
            // below; the sim-change create-new-account path resets the same keys and flags.
            SharedPreferences.Editor editor = this.activity.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE).edit();
            editor.remove("AccountNumber");
            editor.remove("MobilePhoneNumber");
            editor.remove("LogVerification");
            editor.putBoolean("FirtTimeUse", true);
            editor.putBoolean("reverifyActive", true);
            PrefsUtils.apply(editor);
        } catch (Exception e) {
            a_2.a(e);
        }
        this.activity.handleLoginSuccess();
    }
}
