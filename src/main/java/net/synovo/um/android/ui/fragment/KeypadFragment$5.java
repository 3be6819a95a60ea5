package net.synovo.um.android.ui.fragment;

import android.view.View;

import bo.app.AppLogger;

import net.synovo.um.android.ui.activity.BaseActivity;

class KeypadFragment$5 implements View.OnClickListener {
  private KeypadFragment fragment;
  private String dialingCode;
  private String phoneNumber;

  /**
   * dialingCode and phoneNumber are the number the roaming warning is about. phoneNumber is
   * trimmed each time it is used.
   */
  KeypadFragment$5(KeypadFragment paramKeypadFragment, String paramString1, String paramString2) {
    this.fragment = paramKeypadFragment;
    this.dialingCode = paramString1;
    this.phoneNumber = paramString2;
  }

  @Override
  public void onClick(View paramView) {
    if ((paramView == null) || (this.fragment.getActivity() == null) || (this.fragment.getActivity().isFinishing()))
      return;
    AppLogger.log("KeypadFragment -Roaming Warning - Alert Dialog - onClick - " + paramView.getTag(), 5);
    ((BaseActivity)this.fragment.getActivity()).stopAlertDialog();
    // Only the primary button goes on to call. The dialog is already closed for either button.
    if (paramView.getTag().equals("alert_dialog_pributton_tag")) {
      boolean bool = false;
      // With no dialPadListener, permission counts as not granted, so the call is kept instead of
      // placed.
      if (this.fragment.dialPadListener != null)
        bool = this.fragment.dialPadListener.requestCheckCallPermission("tan");
      if (bool)
        this.fragment.placeCall(this.dialingCode, this.phoneNumber.trim(), "tan");
      else
        // permission not granted yet: keep the call to place it later
        this.fragment.pendingCall = this.fragment.new CallRequestValueHolder(this.dialingCode, this.phoneNumber.trim(), "tan");
    }
    else {
      paramView.getTag().equals("alert_dialog_altbutton_tag");
    }
  }
}
