/*
 * Dismisses the hosting BaseActivity's alert dialog when a button of the keypad's no-connection
 * dialog is clicked, after logging the clicked button's tag.
 */
package net.synovo.um.android.ui.fragment;

import android.view.View;

import bo.app.AppLogger;

import net.synovo.um.android.ui.activity.BaseActivity;

class KeypadFragment$4 implements View.OnClickListener {
  private KeypadFragment fragment;

  KeypadFragment$4(KeypadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // Skips everything when the view is null or the activity is gone or finishing, so
    // stopAlertDialog is called only on a live BaseActivity.
    if ((view == null) || (this.fragment.getActivity() == null) || (this.fragment.getActivity().isFinishing()))
      return;
    AppLogger.log("KeypadFragment - No connection Alert Dialog - onClick - " + view.getTag(), 5);
    ((BaseActivity)this.fragment.getActivity()).stopAlertDialog();
  }
}
