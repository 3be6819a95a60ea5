/*
 * Timer task that records the call timer's start time on its first run only. On every tick it
 * posts updateUiRunnable to the UI thread, since views may only change there.
 */
package net.synovo.um.android.ui.activity;

import java.util.TimerTask;

class InAppCallingActivity$2
  extends TimerTask
{
  private final InAppCallingActivity activity;

  InAppCallingActivity$2(InAppCallingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    if (this.activity.timerStartTime == null) {
      this.activity.timerStartTime = System.currentTimeMillis();
    }
    this.activity.runOnUiThread(this.activity.updateUiRunnable);
  }
}
