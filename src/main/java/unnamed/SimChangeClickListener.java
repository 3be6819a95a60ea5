/*
 * A dialog click listener that ignores which button was pressed. It marks the SIM-change result as
 * shown on the view model and notifies data binding of that one property, so bound views re-read
 * it.
 */
package unnamed;

import android.content.DialogInterface;

import com.obnezo.app.home.sim_change.SimChangeDetectedViewModel;

public final class SimChangeClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ SimChangeDetectedViewModel viewModel;

    public /* synthetic */ SimChangeClickListener(SimChangeDetectedViewModel simChangeDetectedViewModel) {
        this.viewModel = simChangeDetectedViewModel;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SimChangeDetectedViewModel simChangeDetectedViewModel = this.viewModel;
        simChangeDetectedViewModel.resultShown = true;
        simChangeDetectedViewModel.notifyPropertyChanged(154);
    }
}
