package unnamed;

import android.content.DialogInterface;

import com.obnezo.app.home.sim_change.SimChangeDetectedViewModel;

/** OK of the no-SIM dialog: the dialog goes and the SIM change screen closes. */
public final class NoSimOkClickListener implements DialogInterface.OnClickListener {
    public final SimChangeDetectedViewModel viewModel;

    public NoSimOkClickListener(SimChangeDetectedViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        viewModel.dialog = null;
        viewModel.activity.finish();
    }
}
