/*
 * Handles the buttons of the low balance alert. Every click stops the alert first. The rest works
 * on the activity held by the weak reference and is skipped if that activity has been collected or
 * is finishing. The primary tag starts activity 9 with 52 and finishes the current screen.
 */
package net.synovo.um.android.ui.activity;

import android.os.Message;
import android.view.View;

import bo.app.a_2;

import java.lang.ref.WeakReference;

class LowBalanceDialogClickListener implements View.OnClickListener {

    /**
     * Weak, so this listener does not keep its activity alive; once that activity is collected,
     * get returns null and the click does nothing after stopping the alert.
     */
    private WeakReference reference;
    private TabDialpadFragmentActivity activity;

    LowBalanceDialogClickListener(TabDialpadFragmentActivity activity, WeakReference reference) {
        this.activity = activity;

        this.reference = reference;
    }

    @Override
    public void onClick(View v) {
        a_2.c("TabDialpadFragment - showLowBalanceDialog - alertDialog - onClick - " + v.getTag(), 5);
        activity.stopAlertDialog();

        BaseActivity ctx = null;

        if (reference != null) {
            ctx = (BaseActivity) reference.get();
        }

        if (v == null || ctx == null || ctx.isFinishing()) {
            return;
        }

        // Tags are compared with equals, so a view with no tag would throw here.
        if (v.getTag().equals("alert_dialog_pributton_tag")) {
            ctx.startActivity(9, Integer.valueOf(52));
            ctx.finish();
        } else if (v.getTag().equals("alert_dialog_altbutton_tag")) {
            if (activity.keypadFragment != null) {
                Message message = new Message();
                message.what = 124;
                message.arg1 = 0;
            }
        }

    }

}
