package net.synovo.um.android.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import net.synovo.um.android.bossrevapp.R;

/** The settings screen's explanation of the call types (Wi-Fi, mobile data, carrier minutes). */
public class CallTypeInfoDialog extends BaseDialogFragment {

    private DialogInterface.OnDismissListener onDismissListener;
    private net.synovo.um.android.helper.SettingChangeListener settingChangeListener;

    /** Told when the dialog closes, so the call-type bar shows the (possibly changed) setting. */
    public void setNotifySettingChangeListener(net.synovo.um.android.helper.SettingChangeListener listener) {
        this.settingChangeListener = listener;
    }

    /** Told when the dialog is dismissed (the call type popup clears its reference to it). */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.old_call_type_info)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
        if (settingChangeListener != null) {
            settingChangeListener.notifySettingChange();
        }
    }
}
