/*
 * Cancels the activity's timer, if there is one, so it stops ticking. It then ends the call with
 * code 0 and null.
 */
package net.synovo.um.android.ui.activity;

class InAppCallingActivity$4
  implements Runnable
{
  private final InAppCallingActivity activity;

  InAppCallingActivity$4(InAppCallingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    if (this.activity.timer != null) {
      this.activity.timer.cancel();
    }
    this.activity.endCall(0, null);
  }
}
