/*
 * Handles the buttons of the roaming warning dialog for one dialled number. Any click closes the
 * dialog first. A click on the primary button asks the fragment's dialPadListener for call
 * permission and either places the call right away or parks it in the fragment's pendingCall. The
 * dialling code and number are captured when the listener is built.
 */
package net.synovo.um.android.ui.fragment;

import android.view.View;

import bo.app.AppLogger;

import net.synovo.um.android.ui.activity.BaseActivity;

class KeypadFragment$5 implements View.OnClickListener {
  private KeypadFragment fragment;
  private String dialingCode;
  private String phoneNumber;

  KeypadFragment$5(KeypadFragment fragment, String dialingCode, String phoneNumber) {
    this.fragment = fragment;
    this.dialingCode = dialingCode;
    this.phoneNumber = phoneNumber;
  }

  @Override
  public void onClick(View view) {
    if ((view == null) || (this.fragment.getActivity() == null) || (this.fragment.getActivity().isFinishing()))
      return;
    AppLogger.log("KeypadFragment -Roaming Warning - Alert Dialog - onClick - " + view.getTag(), 5);
    ((BaseActivity)this.fragment.getActivity()).stopAlertDialog();
    // The tag identifies which dialog button was pressed. A view without a tag throws here,
    // because the tag is dereferenced.
    if (view.getTag().equals("alert_dialog_pributton_tag")) {
      boolean permissionGranted = false;
      // Without a dialPadListener, permission counts as not granted, so the call is always
      // deferred into pendingCall.
      if (this.fragment.dialPadListener != null)
        permissionGranted = this.fragment.dialPadListener.requestCheckCallPermission("tan");
      // The number is trimmed in both branches, so a placed call and a deferred call carry the
      // same value.
      if (permissionGranted)
        this.fragment.placeCall(this.dialingCode, this.phoneNumber.trim(), "tan");
      else
        // permission not granted yet: keep the call to place it later
        this.fragment.pendingCall = this.fragment.new CallRequestValueHolder(this.dialingCode, this.phoneNumber.trim(), "tan");
    }
    else {
      view.getTag().equals("alert_dialog_altbutton_tag");
    }
  }
}
