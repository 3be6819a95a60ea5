package net.synovo.um.android.ui.activity;

import android.text.TextUtils;
import android.view.View;

import bo.app.a_2;

class SplashActivity$4 implements View.OnClickListener {
    private SplashActivity activity;

    SplashActivity$4(SplashActivity this_) {
        this.activity = this_;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The dialog is always dismissed first. The activity finishes unless the view has a
        // non-empty String tag that handleAlertTag accepts. The tag must be a String or null.
        a_2.c("SplashActivity - loginFailure - alertDialog - onClick", 5);
        this.activity.dismissAlertDialog();
        if (view != null) {
            a_2.c("SplashActivity - loginFailure - alertDialog - onClick - " + view.getTag(), 5);
            String intentTag = (String) view.getTag();
            if (TextUtils.isEmpty(intentTag)) {
                this.activity.finish();
                return;
            } else if (this.activity.handleAlertTag(intentTag)) {
                return;
            } else {
                this.activity.finish();
                return;
            }
        }
        this.activity.finish();
    }
}
