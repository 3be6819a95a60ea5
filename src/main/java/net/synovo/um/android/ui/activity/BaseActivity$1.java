/*
 * Long-click handler that calls initLogCatDialog on the activity and reports the click as consumed
 * only when it does.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

class BaseActivity$1 implements View.OnLongClickListener {
    private BaseActivity activity;
    BaseActivity$1(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean ret = false;

        // A null view or a finishing activity returns false, so the long click stays unconsumed.
        if (v != null && !activity.isFinishing()) {
            activity.initLogCatDialog();
            ret = true;
        }

        return ret;
    }
}
