/*
 * Routes clicks on the as.nU view of a SupportActivity to that activity's customer-service alert,
 * via SingleClickListener's onSingleClick hook.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.as;

import net.synovo.um.android.ui.listener.SingleClickListener;

class CustomerServiceClickListener extends SingleClickListener {
    private SupportActivity activity;

    CustomerServiceClickListener(SupportActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void onSingleClick(View v) {
        // A null view, another view id, or a finishing activity means the click does nothing.
        if (v != null && !this.activity.isFinishing() && this != null && v.getId() == as.nU) {
            this.activity.showCustomerServiceAlert("", "");
        }
    }
}
