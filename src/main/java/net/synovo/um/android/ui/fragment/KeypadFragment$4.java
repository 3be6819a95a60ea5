package net.synovo.um.android.ui.fragment;

import android.view.View;

import bo.app.AppLogger;

import net.synovo.um.android.ui.activity.BaseActivity;

class KeypadFragment$4 implements View.OnClickListener {
  private KeypadFragment fragment;

  KeypadFragment$4(KeypadFragment paramKeypadFragment) {
    this.fragment = paramKeypadFragment;
  }

  @Override
  public void onClick(View paramView) {
    // Do nothing without a view or a live host activity. Otherwise log the tag and close the
    // dialog.
    if ((paramView == null) || (this.fragment.getActivity() == null) || (this.fragment.getActivity().isFinishing()))
      return;
    AppLogger.log("KeypadFragment - No connection Alert Dialog - onClick - " + paramView.getTag(), 5);
    ((BaseActivity)this.fragment.getActivity()).stopAlertDialog();
  }
}
