package net.synovo.um.android.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

/**
 * The call types' explanation (CallTypeInfoDialog) as the call-type bar of the dial pad opens it:
 * made by newInstance, and telling the bar when it was closed.
 */
public class CallTypeInfoFragment extends CallTypeInfoDialog {
    private DialogInterface.OnDismissListener onDismissListener;

    public static Fragment newInstance(Context context) {
        return new CallTypeInfoFragment();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
