package net.synovo.um.android.ui.activity;

import android.text.TextUtils;
import android.view.View;

import bo.app.a_2;

import net.synovo.um.android.ui.listener.SingleClickListener;

class SplashActivity$8 extends SingleClickListener {
    private SplashActivity activity;

    SplashActivity$8(SplashActivity this_) {
        this.activity = this_;
    }

    @Override // net.synovo.um.android.ui.listener.SingleClickListener
    public void onSingleClick(View view) {
        a_2.c("SplashActivity - alertClickListener - onSingleClick", 5);
        // Unlike the loginFailure click handler, a null view or an empty tag leaves the activity
        // open. It finishes only when a non-empty tag is rejected by handleAlertTag.
        if (view != null) {
            this.activity.dismissAlertDialog();
            String intentTag = (String) view.getTag();
            if (!TextUtils.isEmpty(intentTag) && !this.activity.handleAlertTag(intentTag)) {
                this.activity.finish();
            }
        }
    }
}
