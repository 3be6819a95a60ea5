package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

class RoamingWarningClickListener implements View.OnClickListener {

    private TabDialpadFragmentActivity activity;

    private String contactId;
    private String phoneNumber;

    RoamingWarningClickListener(TabDialpadFragmentActivity activity, String contactId, String phoneNumber) {
        this.activity = activity;

        this.contactId = contactId;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that arrive once the activity has started finishing.
        if (v == null || activity.isFinishing()) {
            return;
        }

        a_2.c("TabDialpadFragmentActivity - onHandleRequestCall  -Roaming Warning - " + "Alert Dialog - onClick - " + v.getTag(), 5);
        activity.stopAlertDialog();

        // The primary button places the call with the trimmed number. If the call permission is still being asked for (requestCallPhonePermission), it has to
        // wait, the same request is stored in pendingCall instead.
        if (v.getTag().equals("alert_dialog_pributton_tag")) {
            if (!activity.requestCallPhonePermission(1)) {
                activity.placeCall(contactId, phoneNumber.trim(), "tan");
            } else {
                activity.pendingCall = activity.new CallRequestValueHolder(contactId, phoneNumber.trim(), "tan");
            }
        } else if (v.getTag().equals("alert_dialog_altbutton_tag")) {
            // The alternate button goes back only when registerConversationListener returns false.
            if (activity.registerConversationListener()) {
                return;
            }
            activity.onBackPressed();
        }

    }
}
