/*
 * Select listener for the customer-service list dialog. It drops the activity's
 * customerServiceDialog reference, then passes a String item to onHandleCustomerServiceTag.
 */
package net.synovo.um.android.ui.activity;

import bo.app.a_2;

import net.synovo.um.android.ui.dialog.DefaultArrayDialogFragment;

class BaseActivity$9 implements DefaultArrayDialogFragment.OnSelectListener {
    private BaseActivity activity;
    BaseActivity$9(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onSelect(int position, Object data) {
        a_2.c("BaseActivity - customerServiceSelectListener - onSelect", 5);

        activity.customerServiceDialog = null;
        // Null or non-String data is ignored after the reference is cleared, and position is never
        // used.
        if ((data != null) && data instanceof String) {
            String customerServiceTag = (String) data;
            activity.onHandleCustomerServiceTag(customerServiceTag);
        }
    }
}
