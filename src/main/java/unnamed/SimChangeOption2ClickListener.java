package unnamed;

import android.content.DialogInterface;

import com.obnezo.app.home.sim_change.SimChangeDetectedViewModel;

/** Second option of the SIM change dialog: sign out and start again with the new SIM. */
public final class SimChangeOption2ClickListener implements DialogInterface.OnClickListener {
    public final SimChangeDetectedViewModel viewModel;

    public SimChangeOption2ClickListener(SimChangeDetectedViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        viewModel.dialog = null;
        // Signed out as the settings' log-out does, then started again from the launcher.
        viewModel.sessionManager.markLoggedOut();
        viewModel.sessionManager.logoutAndRestart(viewModel.activity);
    }
}
