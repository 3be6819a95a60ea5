/*
 * Handles GlobalListener events for SplashActivity.LoginTask, acting through the task's
 * splashActivity for context, preferences and the reverifyEventActive and loginHandled flags. A
 * balance change copies the account balance into Braze custom attributes on the current user.
 * Fatal-error and reverify events reset entries in the IDT_UMA_PREFERENCES store and then either
 * show a dialog on the application's current activity or leave the flow, by launching
 * FatalActivity or calling SplashActivity.doRestart. Maintenance errors only show a dialog, and a
 * SIM change can restart the app unless a SIM change is already recorded as in progress.
 */
package net.synovo.um.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import bo.app.a_2;

import com.braze.BrazeUser;

import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.GlobalListener;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.PrefsUtils;

class LoginGlobalListener implements GlobalListener {
    /**
     * The login task whose splashActivity supplies the context, shared preferences and flags these
     * handlers read and write.
     */
    final SplashActivity.LoginTask loginTask;

    LoginGlobalListener(SplashActivity.LoginTask task) {
        this.loginTask = task;
    }

    @Override
    public void ErrorEvent(String eventName, ErrorData data) {
        a_2.c("SplashActivity - GlobalListener - ErrorEvent " + data.toString(), 5);
    }

    @Override
    public void BalanceChangedEvent() {
        a_2.c("SplashActivity - GlobalListener - BalanceChangedEvent", 5);
        Context appContext = this.loginTask.splashActivity.getApplicationContext();
        // Stops early unless the application context exists, is an IdtApplication and
        // FeatureUtils.e returns true for it.
        if (appContext == null || !(appContext instanceof IdtApplication) || !FeatureUtils.e(appContext)) {
            return;
        }
        // Either a missing Braze user or missing AccountData skips all attribute writes.
        BrazeUser appboyUser = com.braze.Braze.getInstance(appContext).getCurrentUser();
        AccountData accountData = AccountData.getInstance(appContext);
        if (appboyUser == null || accountData == null) {
            return;
        }
        a_2.c("SplashActivity - GlobalListener - BalanceChangedEvent - updateAppboy", 5);
        // account_balance is sent as the stored balance value, while raw_balance below is
        // converted to an int first.
        appboyUser.setCustomUserAttribute("account_balance", accountData.balance);
        // Any exception from converting rawBalance or setting raw_balance is dropped, so only
        // raw_balance is skipped and account_balance_date is still set.
        try {
            a_2.i("SplashActivity - GlobalListener - BalanceChangedEvent - updateAppboy - raw balance:" + Integer.valueOf(accountData.rawBalance));
            appboyUser.setCustomUserAttribute("raw_balance", Integer.valueOf(accountData.rawBalance).intValue());
        } catch (Exception e) {
        }
        // Stamped with the current time on each balance event that gets past the checks above.
        appboyUser.setCustomUserAttributeToNow("account_balance_date");
    }

    @Override
    public void LanguageChangedEvent(String eventName) {
        a_2.c("SplashActivity - GlobalListener - LanguageChangedEvent", 5);
        ContactHelper.b(this.loginTask.splashActivity);
    }

    @Override
    public void LimitedStateEvent(String eventName, ErrorData data) {
        a_2.c("SplashActivity - GlobalListener - LimitedStateEvent", 5);
    }

    @Override
    public void UnLimitedStateEvent(String eventName) {
        a_2.c("SplashActivity - GlobalListener - LimitedStateEvent", 5);
    }

    @Override
    public void FatalErrorEvent(String eventName, ErrorData data) {
        a_2.c("SplashActivity - GlobalListener - FatalErrorEvent", 5);
        try {
            // Set before anything else; the catch below and both FatalActivity launches clear it
            // again, while the dialog paths leave it true.
            this.loginTask.splashActivity.reverifyEventActive = true;
            // These preference changes are made before any dialog or launch, so they apply on
            // every branch that follows, including the one where nothing is shown.
            SharedPreferences.Editor editor = this.loginTask.splashActivity.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE).edit();
            editor.putBoolean("reverifyActive", true);
            editor.putBoolean("FirtTimeUse", true);
            editor.remove("LogVerification");
            PrefsUtils.a(editor);

            // Stays null when data is null, and then no fatalErrorMsg extra is put on the
            // FatalActivity intent.
            String failureReason = null;
            if (data != null) {
                failureReason = data.errorStatus;
            }
            a_2.c("SplashActivity - GlobalListener - FatalErrorEvent " + failureReason, 5);
            // An exception from the ContactHelper call is ignored so the dialog or FatalActivity
            // handling still runs.
            try {
                ContactHelper.a(this.loginTask.splashActivity.getApplicationContext()).c();
            } catch (Exception e) {
            }
            // With no application context, or one that is not an IdtApplication, nothing is shown
            // or launched and reverifyEventActive stays true.
            if (!(this.loginTask.splashActivity.getApplicationContext() == null || !(this.loginTask.splashActivity.getApplicationContext() instanceof IdtApplication))) {
                // A null or finishing activity here skips the dialog and takes the FatalActivity
                // fallback below.
                Activity currentActivity = ((IdtApplication) this.loginTask.splashActivity.getApplicationContext()).d();
                // A dialog is shown only for a live, non-finishing activity with a DlgErrorData
                // that has a dlgLabel. Any other case falls through to launch FatalActivity below.
                if (currentActivity != null && !currentActivity.isFinishing() && data != null && (data instanceof DlgErrorData)
                        && ((DlgErrorData) data).dlgLabel != null) {
                    DlgErrorData dlgErrorData = (DlgErrorData) data;
                    if (!(dlgErrorData == null || dlgErrorData.dlgLabel == null)) {
                        a_2.c("SplashActivity - GlobalListener - FatalErrorEvent - dlgLabel: " + dlgErrorData.dlgLabel.toString(), 5);
                        // The same listener goes to whichever dialog method matches; BaseActivity
                        // is tested before SplashActivity, so an activity of both types gets the
                        // BaseActivity calls. The third argument prefixes the code with E, so
                        // errorCode 12 gives "E12".
                        SplashActivity$LoginTask$1$1 listener = new SplashActivity$LoginTask$1$1(this, currentActivity);
                        if (currentActivity instanceof BaseActivity) {
                            ((BaseActivity) currentActivity).stopProgressDialog(true);
                            ((BaseActivity) currentActivity).stopAlertDialog();
                            ((BaseActivity) currentActivity).startAlertDialog(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode, listener);
                        } else if (currentActivity instanceof SplashActivity) {
                            ((SplashActivity) currentActivity).dismissAlertDialog();
                            ((SplashActivity) currentActivity).showAlertDialog(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode, listener);
                        } else {
                            // An activity of neither type gets the same FatalActivity launch as
                            // the fallback below.
                            Intent fatalIntent = new Intent(this.loginTask.splashActivity.getApplicationContext(), FatalActivity.class);
                            if (failureReason != null) {
                                fatalIntent.putExtra("fatalErrorMsg", failureReason);
                            }
                            // NEW_TASK is required because the intent is started from the
                            // application context rather than an activity; CLEAR_TOP closes
                            // activities stacked above an existing FatalActivity in that task.
                            fatalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            fatalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The current activity is finished before the launch, and the flag
                            // cleared, so the fatal screen replaces it.
                            if (currentActivity != null) {
                                currentActivity.finish();
                            }
                            this.loginTask.splashActivity.reverifyEventActive = false;
                            this.loginTask.splashActivity.getApplicationContext().startActivity(fatalIntent);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Reached when there is no usable current activity or data is not a DlgErrorData
                // with a dlgLabel.
                Intent fatalIntent2 = new Intent(this.loginTask.splashActivity.getApplicationContext(), FatalActivity.class);
                if (failureReason != null) {
                    fatalIntent2.putExtra("fatalErrorMsg", failureReason);
                }
                fatalIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                fatalIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (currentActivity != null) {
                    currentActivity.finish();
                }
                this.loginTask.splashActivity.reverifyEventActive = false;
                this.loginTask.splashActivity.getApplicationContext().startActivity(fatalIntent2);
            }
        } catch (Throwable t) {
            // Any Throwable from the steps above clears the flag and is handed to a_2.a, so the
            // event never leaves reverifyEventActive stuck on an exception.
            this.loginTask.splashActivity.reverifyEventActive = false;
            a_2.a(t);
        }
    }

    @Override
    public void ReverifyEvent(String eventName, ErrorData data) {
        a_2.c("SplashActivity - GlobalListener - ReverifyEvent " + eventName, 5);
        // Both flags are set first; loginHandled stays true on every path, while
        // reverifyEventActive is cleared on the restart paths and left true when a dialog is
        // shown.
        this.loginTask.splashActivity.reverifyEventActive = true;
        this.loginTask.splashActivity.loginHandled = true;
        // Clears the stored session through the shared singletons; any exception is ignored so the
        // preference reset below still happens.
        try {
            Context context = this.loginTask.splashActivity.getApplicationContext();
            if (context != null) {
                ContactHelper.a(context).c();
                GlobalMobile.getInstance(context).logout();
                AuthKeys.getInstance(context).removeValues();
                LoginData.getInstance(context).reset();
                AccountData.getInstance(context).reset();
            }
        } catch (Exception e) {
        }
        // Unlike FatalErrorEvent, this also removes AccountNumber and MobilePhoneNumber, so the
        // stored account identity is gone before the restart or dialog.
        SharedPreferences.Editor editor = this.loginTask.splashActivity.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.remove("AccountNumber");
        editor.remove("MobilePhoneNumber");
        editor.remove("LogVerification");
        editor.putBoolean("FirtTimeUse", true);
        editor.putBoolean("reverifyActive", true);
        PrefsUtils.a(editor);
        a_2.c("SplashActivity - GlobalListener - ReverifyEvent - sharedPrefs reset", 5);
        Activity currentActivity = ((IdtApplication) this.loginTask.splashActivity.getApplicationContext()).d();
        // Without a live, non-finishing current activity and a DlgErrorData, no dialog is possible
        // and the app restarts at once.
        if (currentActivity == null || currentActivity.isFinishing() || data == null || !(data instanceof DlgErrorData)) {
            a_2.c("SplashActivity - GlobalListener - ReverifyEvent - currentActivity- NULL", 5);
            this.loginTask.splashActivity.reverifyEventActive = false;
            SplashActivity.doRestart(this.loginTask.splashActivity.getApplicationContext());
            return;
        }
        a_2.c("SplashActivity - GlobalListener - ReverifyEvent - currentActivity- NOT NULL and HAVE DLG ERROR - show dialog if have", 5);
        DlgErrorData dlgErrorData = (DlgErrorData) data;
        // A DlgErrorData with no dlgLabel also restarts instead of showing a dialog.
        if (dlgErrorData == null || dlgErrorData.dlgLabel == null) {
            a_2.c("SplashActivity - GlobalListener - ReverifyEvent - NOT showing dialog", 5);
            this.loginTask.splashActivity.reverifyEventActive = false;
            SplashActivity.doRestart(this.loginTask.splashActivity.getApplicationContext());
            return;
        }
        a_2.c("SplashActivity - GlobalListener - ReverifyEvent - dlgLabel: " + dlgErrorData.dlgLabel.toString(), 5);
        // The dialog gets this listener and an "E" plus errorCode label, e.g. "E7" for errorCode
        // 7; BaseActivity is checked before SplashActivity.
        SplashActivity$LoginTask$1$2 listener = new SplashActivity$LoginTask$1$2(this, currentActivity);
        if (currentActivity instanceof BaseActivity) {
            a_2.c("SplashActivity - GlobalListener - ReverifyEvent - BaseActivity behavior", 5);
            ((BaseActivity) currentActivity).stopProgressDialog(true);
            ((BaseActivity) currentActivity).stopAlertDialog();
            ((BaseActivity) currentActivity).startAlertDialog(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode, listener);
        } else if (currentActivity instanceof SplashActivity) {
            a_2.c("SplashActivity - GlobalListener - ReverifyEvent - SplashActivity behavior", 5);
            ((SplashActivity) currentActivity).dismissAlertDialog();
            ((SplashActivity) currentActivity).showAlertDialog(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode, listener);
        } else {
            // Any other activity type cannot show the dialog, so the flag is cleared and the app
            // restarts.
            a_2.c("SplashActivity - GlobalListener - ReverifyEvent - neither behavior", 5);
            this.loginTask.splashActivity.reverifyEventActive = false;
            SplashActivity.doRestart(this.loginTask.splashActivity.getApplicationContext());
        }
    }

    @Override
    public void MaintentanceErrorEvent(String eventName, ErrorData data) {
        a_2.c("SplashActivity - GlobalListener - MaintenanceErrorEvent " + eventName, 5);
        // Set even when no dialog ends up being shown.
        this.loginTask.splashActivity.loginHandled = true;
        if (!(this.loginTask.splashActivity.getApplicationContext() == null || !(this.loginTask.splashActivity.getApplicationContext() instanceof IdtApplication))) {
            // Unlike the other handlers, no existing dialog is stopped first, no listener is
            // passed, and an activity of neither type gets nothing.
            Activity currentActivity = ((IdtApplication) this.loginTask.splashActivity.getApplication()).d();
            if (currentActivity != null && !currentActivity.isFinishing() && data != null && (data instanceof DlgErrorData)) {
                DlgErrorData dlgErrorData = (DlgErrorData) data;
                if (!(dlgErrorData == null || dlgErrorData.dlgLabel == null)) {
                    a_2.c("MaintenanceErrorEvent - dlgLabel: " + dlgErrorData.dlgLabel.toString(), 5);
                    if (currentActivity instanceof BaseActivity) {
                        ((BaseActivity) currentActivity).startAlertDialog(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode, null);
                    } else if (currentActivity instanceof SplashActivity) {
                        ((SplashActivity) currentActivity).showAlertDialog(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode, null);
                    }
                }
            }
        }
    }

    @Override
    public void FeatureLevelChangedEvent(String featureLevel) {
        a_2.c("SplashActivity - GlobalListener -FeatureLevelChangedEvent " + featureLevel, 5);
        IdtApplication.b().b(featureLevel);
    }

    @Override
    public void SimChangedEvent() {
        a_2.c("SplashActivity - GlobalListener -SimChangedEvent - restart app", 5);
    }

    @Override
    public void SimHasChangedEvent(Boolean registeredSim, Boolean simChanged, Boolean hasSim, Boolean phoneNumberChanged, String currentUniqueID) {
        a_2.c("SplashActivity - GlobalListener - SimHasChangedEvent - check values if should restart app: registeredSim=" + registeredSim + " currentSim=" + simChanged + " hasSim=" + hasSim + " registeredPhoneNumber=" + phoneNumberChanged + " phoneNumber=" + currentUniqueID, 5);
        // Defaults to false when simChangeActive has never been written.
        boolean simChangeInProgress = this.loginTask.splashActivity.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE).getBoolean("simChangeActive", false);
        a_2.c("SplashActivity - SimHasChanged - simChangeInProgress:" + simChangeInProgress, 5);
        // Restarts when hasSim or phoneNumberChanged is false, unless a SIM change is in progress;
        // registeredSim and simChanged are only logged. E.g. hasSim=false with
        // simChangeActive=false restarts, and hasSim=true with phoneNumberChanged=true never does.
        if ((!hasSim.booleanValue() || !phoneNumberChanged.booleanValue()) && !simChangeInProgress) {
            Context applicationContext = this.loginTask.splashActivity.getApplicationContext();
            if (applicationContext != null) {
                // useNoSim is turned off before the restart so the restarted app starts from that
                // setting.
                GlobalMobile.getInstance(applicationContext).setUseNoSim(false);
                SplashActivity.doRestart(applicationContext);
            }
        }
    }
}
