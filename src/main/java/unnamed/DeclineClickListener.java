package unnamed;

import android.content.DialogInterface;

import com.obnezo.app.home.settings.notifications.NotificationSettingsViewModel;

/**
 * "No thanks" of the SMS terms dialog (NotificationSettingsScreen): closes the dialog and re-applies
 * the unchanged opt-in state, so the SMS switch shows off again.
 */
public final class DeclineClickListener implements DialogInterface.OnClickListener {
    public final NotificationSettingsScreen observer;

    public DeclineClickListener(NotificationSettingsScreen observer) {
        this.observer = observer;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        NotificationSettingsViewModel viewModel = observer.viewModel;
        viewModel.applyState(viewModel.state);
    }
}
