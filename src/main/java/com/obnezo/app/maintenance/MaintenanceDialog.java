/*
 * Holds an Android Dialog for a maintenance status, and rendering it only dismisses that dialog.
 */
package com.obnezo.app.maintenance;

import android.app.Dialog;

import unnamed.BaseActivity;

public final class MaintenanceDialog extends BaseMaintenanceDialog {

    public final Dialog dialog;

    public MaintenanceDialog(BaseActivity activity, ServiceStatusModel.MaintenanceStatus status, Dialog dialog) {
        super(activity, status);
        this.dialog = dialog;
    }

    @Override
    public void render() {
        // Only dismisses the dialog; nothing is shown here.
        dialog.dismiss();
    }
}
