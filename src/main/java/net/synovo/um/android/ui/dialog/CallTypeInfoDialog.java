package net.synovo.um.android.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import net.synovo.um.android.bossrevapp.R;

/** The settings screen's explanation of the call types (Wi-Fi, mobile data, carrier minutes). */
public class CallTypeInfoDialog extends BaseDialogFragment {
    private net.synovo.um.android.helper.SettingChangeListener settingChangeListener;

    /** Told when the dialog closes, so the caller shows the (possibly changed) call-type setting. */
    public void setNotifySettingChangeListener(net.synovo.um.android.helper.SettingChangeListener listener) {
        this.settingChangeListener = listener;
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (settingChangeListener != null) {
            settingChangeListener.notifySettingChange();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.old_call_type_info)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
