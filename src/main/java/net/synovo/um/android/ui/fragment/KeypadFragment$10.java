package net.synovo.um.android.ui.fragment;

import android.view.View;

import bo.app.AppLogger;

import net.synovo.um.android.ui.activity.BaseActivity;

class KeypadFragment$10 implements View.OnClickListener {
  private KeypadFragment fragment;

  KeypadFragment$10(KeypadFragment paramKeypadFragment) {
    this.fragment = paramKeypadFragment;
  }

  @Override
  public void onClick(View paramView) {
    // Logs the tapped button's tag, then closes the alert dialog. The host activity must be a
    // BaseActivity.
    AppLogger.log("ErrorEvent - alertDialog - onClick - " + paramView.getTag(), 5);
    BaseActivity activity = (BaseActivity)this.fragment.getActivity();
    if (activity != null) {
      activity.stopAlertDialog();
    }
  }
}
