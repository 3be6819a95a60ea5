package net.synovo.um.android.ui.dialog;

import android.content.Context;

import androidx.fragment.app.Fragment;

/** The call type explanation as the call type popup (CallTypeToolBar) opens it: CallTypeInfoDialog. */
public class CallTypeInfoFragment extends CallTypeInfoDialog {

    public static Fragment newInstance(Context context) {
        return context != null ? new CallTypeInfoFragment() : null;
    }
}
