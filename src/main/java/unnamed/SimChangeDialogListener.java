/*
 * Closes the sim-change screen when a dialog button is clicked: the view model's onDismiss runs
 * first, then its activity is finished; which button was clicked is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.obnezo.app.home.sim_change.SimChangeDetectedViewModel;

public final class SimChangeDialogListener implements DialogInterface.OnClickListener {
    public final SimChangeDetectedViewModel owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SimChangeDetectedViewModel viewModel = this.owner;
        viewModel.onDismiss();
        viewModel.activity.finish();
    }

    public SimChangeDialogListener(SimChangeDetectedViewModel simChangeDetectedViewModel) {
        this.owner = simChangeDetectedViewModel;
    }
}
