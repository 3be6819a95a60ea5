/*
 * Runs on each timer tick and decides whether the call should end or the screen should only
 * refresh. It compares the current time with the activity's hangupTime and p2pStartTime. It ends
 * the call once a hangup grace period has passed, and it hangs up P2P calls that never ring or are
 * never answered. Otherwise it calls refreshCallUi.
 */
package net.synovo.um.android.ui.activity;

import bo.app.a_2;

class InAppCallingActivity$3
  implements Runnable
{
  private final InAppCallingActivity activity;

  InAppCallingActivity$3(InAppCallingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    a_2.c("InAppCallingActivity - updateUI - run - callInProgress=" + this.activity.callInProgress + " p2pCallInProgress=" + this.activity.p2pCallInProgress
        + " hangupTime=" + String.valueOf(this.activity.hangupTime), 6);
    // Java groups the && before the ||, so the else branch runs only when a call is in progress
    // and hangupTime was set more than 3000 ms ago. Example: with callInProgress true and
    // hangupTime 3500 ms ago, the call is ended. At 2500 ms ago the checks below run instead.
    if (!this.activity.p2pCallInProgress && !this.activity.callInProgress || this.activity.hangupTime == null || this.activity.hangupTime <= 0L
        || System.currentTimeMillis() - this.activity.hangupTime <= 3000L)
    {
      // After the user pressed end call, a shorter 2000 ms wait applies. With hangupTime 2500 ms
      // ago, the call ends here even though the 3000 ms limit above has not passed.
      if (this.activity.endCallClicked && this.activity.hangupTime != null && this.activity.hangupTime > 0L
          && System.currentTimeMillis() - this.activity.hangupTime > 2000L)
      {
        a_2.c("InAppCallingActivity - TIMER - hangupTime elapsed for endCallClicked"
            + (System.currentTimeMillis() - this.activity.hangupTime.longValue()), 5);
        InAppCallingActivity.stopCallTimer(this.activity, true);
        InAppCallingActivity.endCall(this.activity, 0, null);
      }
      else if (this.activity.p2pStartTime != null && !this.activity.p2pCallInProgress && !this.activity.isRinging
          && System.currentTimeMillis() - this.activity.p2pStartTime > 50000L)
      {
        // No ringing within the allowed time: hang up the P2P call
        InAppCallingActivity.stopCallTimer(this.activity, true);
        a_2.c("InAppCallingActivity - TIMER - p2p timer elapsed BEFORE ringing"
            + (System.currentTimeMillis() - this.activity.p2pStartTime.longValue()), 5);
        this.activity.hangupTime = System.currentTimeMillis();
        InAppCallingActivity.setHangupRequested(this.activity, true);
        if (this.activity.callEngine != null)
        {
          if (this.activity.p2pValues != null) {
            this.activity.callEngine.hangupP2PCall(this.activity.p2pValues.dialNumber);
          } else {
            this.activity.callEngine.hangupP2PCall();
          }
        }
        // A P2P call that never rang ends through onCallNotConnected after 50000 ms. Once it is
        // ringing, the limit is 90000 ms and the call ends through finishUnansweredCall instead.
        this.activity.onCallNotConnected();
      }
      else if (this.activity.p2pStartTime != null && !this.activity.p2pCallInProgress && this.activity.isRinging
          && System.currentTimeMillis() - this.activity.p2pStartTime > 90000L)
      {
        // Ringing but not answered within the allowed time: hang up the P2P call
        InAppCallingActivity.stopCallTimer(this.activity, true);
        a_2.c("InAppCallingActivity - TIMER - p2p timer elapsed AFTER ringing "
            + (System.currentTimeMillis() - this.activity.p2pStartTime.longValue()), 5);
        this.activity.hangupTime = System.currentTimeMillis();
        InAppCallingActivity.setHangupRequested(this.activity, true);
        if (this.activity.callEngine != null)
        {
          if (this.activity.p2pValues != null) {
            this.activity.callEngine.hangupP2PCall(this.activity.p2pValues.dialNumber);
          } else {
            this.activity.callEngine.hangupP2PCall();
          }
        }
        InAppCallingActivity.finishUnansweredCall(this.activity, 0);
      }
      else
      {
        // No limit has passed, so only the call display is redrawn.
        this.activity.refreshCallUi();
      }
    }
    else
    {
      a_2.c("InAppCallingActivity - TIMER - hangupTime elapsed " + (System.currentTimeMillis() - this.activity.hangupTime.longValue()), 5);
      InAppCallingActivity.stopCallTimer(this.activity, true);
      InAppCallingActivity.endCall(this.activity, 0, null);
    }
  }
}
