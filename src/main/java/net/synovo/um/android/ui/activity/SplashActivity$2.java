/*
 * Sends a cancelled dialog, such as one dismissed by back press or an outside touch, to the
 * activity's unsupported-device screen.
 */
package net.synovo.um.android.ui.activity;

import android.content.DialogInterface;

class SplashActivity$2 implements DialogInterface.OnCancelListener {
    private SplashActivity activity;

    SplashActivity$2(SplashActivity this_) {
        this.activity = this_;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface alertDialog) {
        this.activity.showUnsupportedDevice();
    }
}
