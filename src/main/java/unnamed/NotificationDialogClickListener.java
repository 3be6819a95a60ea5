package unnamed;

import android.content.DialogInterface;

import com.obnezo.app.home.settings.notifications.NotificationSettingsState;
import com.obnezo.app.home.settings.notifications.NotificationSettingsViewModel;

public final class NotificationDialogClickListener implements DialogInterface.OnClickListener {
    public final TermContentObserver observer;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Closes the dialog first, then marks the settings Pending with the current values before
        // sending them to the repository.
        TermContentObserver observer = this.observer;
        dialogInterface.dismiss();
        NotificationSettingsViewModel viewModel = observer.viewModel;
        viewModel.setLoading(true);
        // Pending carries the same settings object that is being sent on the next line.
        viewModel.state = new NotificationSettingsState.Pending(viewModel.settings);
        viewModel.repository.updateSettings(viewModel.settings, true);
    }

    public NotificationDialogClickListener(TermContentObserver observer) {
        this.observer = observer;
    }
}
