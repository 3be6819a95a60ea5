package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.obnezo.app.home.sim_change.SimChangeDetectedViewModel;

/**
 * First option of the SIM change dialog: keep the signed-in account. Calls over minutes are tied
 * to the old SIM's number, so their priority is unchecked; the screen closes with RESULT_OK.
 */
public final class SimChangeOption1ClickListener implements DialogInterface.OnClickListener {
    public final SimChangeDetectedViewModel viewModel;

    public SimChangeOption1ClickListener(SimChangeDetectedViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        viewModel.dialog = null;
        viewModel.clearMinutesPriority();
        viewModel.activity.setResult(Activity.RESULT_OK);
        viewModel.activity.finish();
    }
}
