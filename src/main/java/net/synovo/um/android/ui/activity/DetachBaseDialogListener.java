/*
 * Detach callback that clears CallSummaryActivity's base dialog reference when the dialog's
 * fragment detaches; the request code, result code and arguments are ignored, so every detach
 * clears it.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;

import net.synovo.um.android.ui.dialog.BaseDialogFragment;
import net.synovo.um.android.ui.fragment.BaseFragment;

class DetachBaseDialogListener implements BaseFragment.OnDetachListener {
    private final CallSummaryActivity activity;

    DetachBaseDialogListener(CallSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetach(int requestCode, int resultCode, Bundle args) {
        CallSummaryActivity.setBaseDialog(activity, (BaseDialogFragment) null);
    }
}
