/*
 * Handles one call progress event. A status code of 503 cancels the activity's timer and ends the
 * call with code 0. Every other status code leaves the call untouched.
 */
package net.synovo.um.android.ui.activity;

import bo.app.a_2;

class InAppCallingActivity$5
  implements Runnable
{
  private final InAppCallingActivity activity;
  private final String reasonPhrase;
  private final int statusCode;

  InAppCallingActivity$5(InAppCallingActivity activity, String reasonPhrase, int statusCode)
  {
    this.activity = activity;
    this.reasonPhrase = reasonPhrase;
    this.statusCode = statusCode;
  }

  @Override
  public void run()
  {
    a_2.c("InAppCallingActivity - callProgressEvent - run - reason_phrase " + this.reasonPhrase, 5);
    switch (this.statusCode)
    {
    case 503:
      if (this.activity.timer != null) {
        this.activity.timer.cancel();
      }
      this.activity.endCall(0, null);
      break;
    default:
      break;
    }
  }
}
