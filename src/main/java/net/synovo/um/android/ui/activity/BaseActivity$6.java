/*
 * Adapts a plain View.OnClickListener to the activity's onFragmentClickListener, passing each
 * fragment click straight to it.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

class BaseActivity$6 implements BaseActivity.onFragmentClickListener {
    private View.OnClickListener listener;
    BaseActivity$6(BaseActivity baseActivity, View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFragementClick(View v) {
        a_2.c("BaseActivity - onFragmentClickListener - onClick", 5);
        // With a null listener the click does nothing.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
