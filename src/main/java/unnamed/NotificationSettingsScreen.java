/*
 * Observer for loading the terms content on the notification settings screen. Either outcome first
 * clears the view model's saving state. Failure, or a result with an empty title or body, shows
 * the no-internet dialog. A complete result shows a non-cancelable agree-or-decline dialog, whose
 * button listeners receive this observer.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.obnezo.app.home.settings.notifications.NotificationSettingsViewModel;
import com.obnezo.app.payment.brclub.BrSmsTermContent;

import net.synovo.um.android.bossrevapp.R;

public class NotificationSettingsScreen extends DisposableObserverBase2 {
    public final NotificationSettingsViewModel viewModel;

    public NotificationSettingsScreen(NotificationSettingsViewModel notificationSettingsViewModel) {
        this.viewModel = notificationSettingsViewModel;
    }

    @Override
    public void onError(Throwable th) {
        NotificationSettingsViewModel.applySaving(this.viewModel, false);
        // The error is logged only when the network is reported available. The no-internet dialog
        // is shown either way.
        if (NetworkUtils.isNetworkAvailable(this.viewModel.activity)) {
            Logger.error(th, "onError on load term content");
        }
        this.viewModel.showNoInternetDialog();
    }

    @Override
    public void onSuccess(Object obj) {
        BrSmsTermContent brSmsTermContent = (BrSmsTermContent) obj;
        NotificationSettingsViewModel.applySaving(this.viewModel, false);
        // Nothing is shown once the activity is finishing or destroyed, because building a dialog
        // on it then would fail.
        if (!this.viewModel.activity.isFinishing() && !this.viewModel.activity.isDestroyed()) {
            if (TextUtils.isEmpty(brSmsTermContent.getTitle()) || TextUtils.isEmpty(brSmsTermContent.getBody())) {
                StringBuilder sb = new StringBuilder();
                sb.append("brSmsTermContent.getTitle(): ");
                sb.append(brSmsTermContent.getTitle());
                sb.append(" &brSmsTermContent.getBody():");
                sb.append(brSmsTermContent.getBody());
                Logger.error(new Throwable("Error on load term content"), sb.toString());
                this.viewModel.showNoInternetDialog();
                return;
            }
            new AlertDialog.Builder(this.viewModel.activity).setTitle(brSmsTermContent.getTitle()).setMessage(brSmsTermContent.getBody()).setPositiveButton(R.string.button_agree, new NotificationDialogClickListener(this)).setNegativeButton(R.string.button_no_thanks, new DeclineClickListener(this)).setCancelable(false).create().show();
        }
    }
}
