package unnamed;

import android.content.DialogInterface;

import com.obnezo.app.home.settings.notifications.NotificationSettingsStore;
import com.obnezo.app.home.settings.notifications.NotificationSettingsViewModel;

public final class NotificationDialogClickListener implements DialogInterface.OnClickListener {
    public final NotificationSettingsScreen observer;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Closes the dialog first, then saves the SMS opt-in (the terms were agreed to).
        NotificationSettingsScreen observer = this.observer;
        dialogInterface.dismiss();
        NotificationSettingsViewModel viewModel = observer.viewModel;
        viewModel.setSaving(true);
        // The state before the change is kept as pending, as the other opt-in saves do.
        viewModel.pendingState = new NotificationSettingsStore.OptinState(viewModel.state);
        viewModel.store.setSmsOptIn(viewModel.state, true);
    }

    public NotificationDialogClickListener(NotificationSettingsScreen observer) {
        this.observer = observer;
    }
}
