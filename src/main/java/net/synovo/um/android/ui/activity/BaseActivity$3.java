/*
 * Single-click handler that sends a click on a non-null view to onBackPressed, the same path as
 * the system back key.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import net.synovo.um.android.ui.listener.SingleClickListener;

class BaseActivity$3 extends SingleClickListener {
    private BaseActivity activity;
    BaseActivity$3(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onSingleClick(View v) {
        // No isFinishing check is made here, unlike the close handler.
        if (v != null) {
            activity.onBackPressed();
        }
    }
}
