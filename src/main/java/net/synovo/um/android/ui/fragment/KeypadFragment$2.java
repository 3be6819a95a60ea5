package net.synovo.um.android.ui.fragment;

import android.view.View;

import bo.app.AppLogger;

import net.synovo.um.android.ui.activity.BaseActivity;

class KeypadFragment$2 implements View.OnClickListener {
  private KeypadFragment fragment;

  KeypadFragment$2(KeypadFragment paramKeypadFragment) {
    this.fragment = paramKeypadFragment;
  }

  @Override
  public void onClick(View paramView) {
    // Skip the click if the view is null or the host activity is gone or finishing. The dialog is
    // then being torn down.
    if ((paramView == null) || (this.fragment.getActivity() == null) || (this.fragment.getActivity().isFinishing()))
      return;
    AppLogger.log("KeypadFragment - No connection Alert Dialog - onClick - " + paramView.getTag(), 5);
    ((BaseActivity)this.fragment.getActivity()).stopAlertDialog();
  }
}
