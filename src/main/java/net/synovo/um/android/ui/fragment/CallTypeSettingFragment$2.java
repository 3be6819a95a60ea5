package net.synovo.um.android.ui.fragment;

import android.content.DialogInterface;

class CallTypeSettingFragment$2
implements DialogInterface.OnDismissListener {
    private CallTypeSettingFragment fragment;

    CallTypeSettingFragment$2(CallTypeSettingFragment callTypeSettingFragment) {
        this.fragment = callTypeSettingFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Clears the reference once dismissed, so the fragment no longer holds the dialog.
        this.fragment.dialog = null;
    }
}
