package net.synovo.um.android.ui.fragment;

import android.os.Bundle;

class CallTypeSettingFragment$3
implements BaseFragment.OnDetachListener {
    private CallTypeSettingFragment fragment;

    CallTypeSettingFragment$3(CallTypeSettingFragment callTypeSettingFragment) {
        this.fragment = callTypeSettingFragment;
    }

    @Override
    public void onDetach(int requestCode, int resultCode, Bundle bundle) {
        // When the child fragment detaches, its state is reset. The setting then closes unless
        // shouldStayOpen returns true.
        this.fragment.childFragment = null;
        this.fragment.childFragmentShown = false;
        if (!this.fragment.shouldStayOpen()) {
            this.fragment.closeSetting();
        }
    }
}
