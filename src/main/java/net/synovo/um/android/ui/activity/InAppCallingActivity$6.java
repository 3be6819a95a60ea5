/*
 * Click handler for the activity's alert dialog. It calls stopAlertDialog, then asks callEngine to
 * hang up the P2P call, passing p2pValues.callNumber when P2P values exist. Finally it ends the
 * call with the reason code captured when the handler was created.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

class InAppCallingActivity$6
  implements View.OnClickListener
{
  private final InAppCallingActivity activity;
  private final int reasonCode;

  InAppCallingActivity$6(InAppCallingActivity activity, int reasonCode)
  {
    this.activity = activity;
    this.reasonCode = reasonCode;
  }

  @Override
  public void onClick(View view)
  {
    a_2.c("InAppCallingActivity - Dialog - onClick", 5);
    this.activity.stopAlertDialog();
    if (this.activity.callEngine != null)
    {
      if (this.activity.p2pValues != null) {
        this.activity.callEngine.hangupP2PCall(this.activity.p2pValues.callNumber);
      } else {
        this.activity.callEngine.hangupP2PCall();
      }
    }
    this.activity.endCall(this.reasonCode, null);
  }
}
