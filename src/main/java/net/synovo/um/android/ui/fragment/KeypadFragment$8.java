/*
 * Closes the hosting BaseActivity's alert dialog when a button of the dialog shown from
 * startCallAfterRecipientInsight is clicked.
 */
package net.synovo.um.android.ui.fragment;

import android.view.View;

import bo.app.AppLogger;

import net.synovo.um.android.ui.activity.BaseActivity;

class KeypadFragment$8 implements View.OnClickListener {
  private KeypadFragment fragment;

  KeypadFragment$8(KeypadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // Reads the fragment's activity field rather than getActivity(), so the guard depends on that
    // field being kept current.
    if ((view == null) || (this.fragment.activity == null) || (this.fragment.activity.isFinishing()))
      return;
    AppLogger.log("KeypadFragment - startCallAfterRecipientInsight - Alert Dialog - onClick - " + view.getTag(), 5);
    ((BaseActivity)this.fragment.activity).stopAlertDialog();
  }
}
