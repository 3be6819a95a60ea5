/*
 * Dialog click handler that ignores which button was pressed. It compares the saved SIM id with
 * the device's current one and calls handleSimChange only when both are non-empty and differ
 * ignoring case. In every case it then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.obnezo.app.home.sim_change.SimChangeDetectedViewModel;

public final class SimChangeDialogListener2 implements DialogInterface.OnClickListener {
   public final SimChangeDetectedViewModel presenter;

   public SimChangeDialogListener2(SimChangeDetectedViewModel presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      SimChangeDetectedViewModel viewModel = this.presenter;
      String currentSimId = SimUtils.getSimId(viewModel.activity);
      if (!TextUtils.isEmpty(viewModel.savedSimId) && !TextUtils.isEmpty(currentSimId) && !viewModel.savedSimId.equalsIgnoreCase(currentSimId)) {
         viewModel.handleSimChange();
      }
      // Runs whether or not a change was handled, so every click closes the activity.
      viewModel.activity.finish();
   }
}
