/*
 * Acts on the result of the sim-change dialog once its fragment detaches. Each detach first clears
 * simChangeActive. Only request code 1008 then branches on the result: transfer balance dials
 * customer service and watches the call state, use existing fetches the account again with the
 * stored credentials, create new wipes local account state and continues as after a login, and -5
 * finishes the activity. Every path ends with the same SplashActivity static call with null.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import bo.app.a_2;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.helper.ApiCallIdHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.ui.dialog.SimChangeDialog;
import net.synovo.um.android.ui.fragment.BaseFragment;
import net.synovo.um.android.ui.listener.CallStateListener;
import net.synovo.um.android.ui.receiver.DefaultResultReceiver;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

class SplashActivity$6 implements BaseFragment.OnDetachListener {
    private String accountId;
    private String authToken;
    private SplashActivity activity;

    /**
     * The parameter named methodName holds the auth token; the use-existing branch passes it to
     * the account fetch.
     */
    SplashActivity$6(SplashActivity this_, String str, String methodName) {
        this.activity = this_;
        this.accountId = str;
        this.authToken = methodName;
    }

    @Override // net.synovo.um.android.ui.fragment.BaseFragment.OnDetachListener
    public void onDetach(int requestCode, int resultCode, Bundle retValues) {
        a_2.c("SplashActivity - showSimChangeDialog - onDetach - requestCode:" + requestCode + " - resultCode:" + resultCode, 5);
        // This is cleared before any branch runs, so no result, whether matched, unmatched or for
        // another request code, leaves simChangeActive set.
        PrefsUtils.apply(this.activity.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("simChangeActive", false));
        if (requestCode == 1008) {
            if (resultCode == SimChangeDialog.simXferBalanceCode) {
                a_2.a(this.activity.getApplicationContext(), "Sim Change/Transfer Balance", null, 1);
                // Without CALL_PHONE no call is placed, and the same DLGSSWAP call used when the
                // account or its customer service number is missing runs instead.
                if (ActivityCompat.checkSelfPermission(this.activity, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                    a_2.a(this.activity, "E", "DLGSSWAP");
                } else {
                    AccountData instance = AccountData.getInstance(this.activity.getApplicationContext());
                    if (instance != null) {
                        String customServicePhone = instance.customerServiceNumber;
                        if (!TextUtils.isEmpty(customServicePhone)) {
                            a_2.c("SplashActivity - showSimChangeDialog - contact customer service - placeNativeCall - customServicePhone:" + customServicePhone, 5);
                            try {
                                SplashActivity.access$3700(this.activity, customServicePhone);
                                // The receiver and the call-state listener are stored on the
                                // activity. The listener is registered before the call intent
                                // starts, so CallStateListener can report to the activity through
                                // resultReceiver.
                                this.activity.resultReceiver = new DefaultResultReceiver(new Handler(this.activity.getMainLooper()));
                                this.activity.resultReceiver.setReceiver(this.activity);
                                this.activity.phoneStateListener = new CallStateListener(this.activity, this.activity.resultReceiver);
                                this.activity.telephonyManager = (TelephonyManager) this.activity.getSystemService("phone");
                                // 32 is PhoneStateListener.LISTEN_CALL_STATE
                                this.activity.telephonyManager.listen(this.activity.phoneStateListener, 32);
                                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + customServicePhone));
                                // When resolvePackage returns a package, the call intent is pinned
                                // to it; an empty result leaves the system to choose the handler.
                                String packageNeedsToUseMobileData = KeyboardHelper.resolvePackage(this.activity.getApplicationContext(), intent);
                                if (!TextUtils.isEmpty(packageNeedsToUseMobileData)) {
                                    intent.setPackage(packageNeedsToUseMobileData);
                                }
                                // FLAG_ACTIVITY_CLEAR_TOP, then FLAG_ACTIVITY_NEW_TASK
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The intent starts from the application context, which needs
                                // FLAG_ACTIVITY_NEW_TASK. setFlags replaces any earlier flags, so
                                // it must come before addFlags for both flags to stay set.
                                this.activity.getApplicationContext().startActivity(intent);
                            } catch (Exception e) {
                                // A failure partway leaves any fields already assigned in place.
                                // No fallback runs and the activity stays open.
                                a_2.c("SplashActivity - showSimChangeDialog - contact customer service - Exception:" + e.toString(), 6);
                            }
                        } else {
                            a_2.a(this.activity, "E", "DLGSSWAP");
                        }
                    } else {
                        a_2.a(this.activity, "E", "DLGSSWAP");
                    }
                }
            } else if (resultCode == SimChangeDialog.simUseExistingCode) {
                a_2.c("SplashActivity - showSimChangeDialog - continue with existing account", 5);
                a_2.a(this.activity.getApplicationContext(), "Sim Change/Use Existing", null, 1);
                Accounts.getInstance(this.activity.getApplicationContext()).getAccountWithAuthToken(this.activity, this.accountId, this.authToken, "");
            } else if (resultCode == SimChangeDialog.simCreateNewCode) {
                a_2.c("SplashActivity - showSimChangeDialog - create new account", 5);
                a_2.a(this.activity.getApplicationContext(), "Sim Change/New Account", null, 1);
                // Each cleanup step has its own try, so one failure does not stop the rest. The
                // AuthKeys, LoginData and AccountData resets that follow are not guarded, so an
                // exception there skips handleLoginSuccess.
                Context context = this.activity.getApplicationContext();
                try {
                    ContactHelper.getInstance(context).clear();
                } catch (Exception e2) {
                    a_2.a(e2);
                }
                try {
                    ApiCallIdHelper.reset(context);
                } catch (Exception e3) {
                    a_2.a(e3);
                }
                try {
                    // This is the same reset as the account error handler: the stored number and
                    // phone are removed, and FirtTimeUse and reverifyActive are set.
                    SharedPreferences.Editor prefsEditor = this.activity.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE).edit();
                    prefsEditor.remove("AccountNumber");
                    prefsEditor.remove("MobilePhoneNumber");
                    prefsEditor.remove("LogVerification");
                    prefsEditor.putBoolean("FirtTimeUse", true);
                    prefsEditor.putBoolean("reverifyActive", true);
                    PrefsUtils.apply(prefsEditor);
                } catch (Exception e4) {
                    a_2.a(e4);
                }
                try {
                    GlobalMobile.getInstance(context).logout();
                } catch (Exception e5) {
                    a_2.a(e5);
                }
                AuthKeys.getInstance(context).removeValues();
                LoginData.getInstance(context).reset();
                AccountData.getInstance(context).reset();
                this.activity.handleLoginSuccess();
            } else if (resultCode == -5) {
                a_2.c("SplashActivity - showSimChangeDialog - timeout - close existing app", 5);
                this.activity.finish();
            }
        }
        // Runs after every detach, whatever the request or result code.
        SplashActivity.access$2900(this.activity, null);
    }
}
