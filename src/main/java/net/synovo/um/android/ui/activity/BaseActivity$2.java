/*
 * Single-click handler that closes the activity with finish().
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import net.synovo.um.android.ui.listener.SingleClickListener;

class BaseActivity$2 extends SingleClickListener {
    private BaseActivity activity;
    BaseActivity$2(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onSingleClick(View v) {
        // Skipped for a null view or an activity that is already finishing, so repeated clicks do
        // not call finish again.
        if ((v != null) && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
