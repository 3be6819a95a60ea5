package net.synovo.um.android.ui.fragment;

import android.view.View;

import bo.app.AppLogger;

import net.synovo.um.android.ui.activity.BaseActivity;

class KeypadFragment$3 implements View.OnClickListener {
  private KeypadFragment fragment;

  KeypadFragment$3(KeypadFragment paramKeypadFragment) {
    this.fragment = paramKeypadFragment;
  }

  @Override
  public void onClick(View paramView) {
    // Same guard as the other no-connection dialogs: do nothing without a view or a live,
    // non-finishing host activity.
    if ((paramView == null) || (this.fragment.getActivity() == null) || (this.fragment.getActivity().isFinishing()))
      return;
    AppLogger.log("KeypadFragment - No connection Alert Dialog - onClick - " + paramView.getTag(), 5);
    ((BaseActivity)this.fragment.getActivity()).stopAlertDialog();
  }
}
