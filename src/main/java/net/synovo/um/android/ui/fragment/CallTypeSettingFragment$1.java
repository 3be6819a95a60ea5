package net.synovo.um.android.ui.fragment;

import android.view.View;

import bo.app.as;

import net.synovo.um.android.ui.listener.SingleClickListener;

/**
 * Acts only on the call-type view, and only while the activity is alive and the fragment is not
 * being removed.
 */
class CallTypeSettingFragment$1
extends SingleClickListener {
    private CallTypeSettingFragment fragment;

    CallTypeSettingFragment$1(CallTypeSettingFragment callTypeSettingFragment) {
        this.fragment = callTypeSettingFragment;
    }

    @Override
    public void onSingleClick(View view) {
        if (null != view && null != this.fragment.getActivity() && !this.fragment.getActivity().isFinishing()
                && !this.fragment.isRemoving() && view.getId() == as.cp) {
            this.fragment.onCallTypeClicked();
        }
    }
}
