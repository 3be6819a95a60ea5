/*
 * Closes the current alert dialog of the hosting BaseActivity when an error dialog's button is
 * clicked, logging the button's tag first.
 */
package net.synovo.um.android.ui.fragment;

import android.view.View;

import bo.app.AppLogger;

import net.synovo.um.android.ui.activity.BaseActivity;

class KeypadFragment$10 implements View.OnClickListener {
  private KeypadFragment fragment;

  KeypadFragment$10(KeypadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // The view is used without a null check, so a null view fails here before the dialog is
    // closed.
    AppLogger.log("ErrorEvent - alertDialog - onClick - " + view.getTag(), 5);
    // The cast requires the host activity to be a BaseActivity; any other activity type throws
    // ClassCastException.
    BaseActivity activity = (BaseActivity)this.fragment.getActivity();
    if (activity != null) {
      activity.stopAlertDialog();
    }
  }
}
