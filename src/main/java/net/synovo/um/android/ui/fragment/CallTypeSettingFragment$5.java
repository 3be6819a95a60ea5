package net.synovo.um.android.ui.fragment;

import net.synovo.um.android.ui.dialog.MaskDialogFragment;

class CallTypeSettingFragment$5
implements MaskDialogFragment.MaskEventListener {
    private CallTypeSettingFragment fragment;

    CallTypeSettingFragment$5(CallTypeSettingFragment callTypeSettingFragment) {
        this.fragment = callTypeSettingFragment;
    }

    @Override
    public boolean allowFinish() {
        // The fragment's checkAllowFinish decides whether the mask may finish.
        return this.fragment.checkAllowFinish();
    }
}
