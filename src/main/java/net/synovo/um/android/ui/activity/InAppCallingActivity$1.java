/*
 * Puts the in-app call on hold when the native phone rings or goes off-hook. It takes the call off
 * hold when the phone returns to idle while the pause button is still checked. Each change is
 * shown on the activity's pause button and sent to callEngine, using the P2P dial number when
 * p2pValues is set. Exceptions inside the callback are caught.
 */
package net.synovo.um.android.ui.activity;

import android.media.AudioManager;
import android.telephony.PhoneStateListener;

import bo.app.a_2;

class InAppCallingActivity$1
  extends PhoneStateListener
{
  private final InAppCallingActivity activity;
  private final AudioManager audioManager;

  InAppCallingActivity$1(InAppCallingActivity activity, AudioManager audioManager)
  {
    this.activity = activity;
    this.audioManager = audioManager;
  }

  @Override
  public void onCallStateChanged(int state, String incomingNumber)
  {
    // Nothing is done once the activity is finishing.
    if (!this.activity.isFinishing()) {
      try
      {
        // TelephonyManager states 2 (off-hook) and 1 (ringing) both count as a native call. The
        // idle branch below needs state 0, so at most one branch runs per callback.
        if ((state == 2) || (state == 1))
        {
          a_2.c("InAppCallingActivity - callStateListener - new native incoming call - hold current call", 5);
          if (this.activity.pauseButton != null)
          {
            // The listener is removed while the button is set, so the activity's
            // checkChangeListener does not react to this programmatic change. The engine is put on
            // hold directly below instead.
            this.activity.pauseButton.setOnCheckedChangeListener(null);
            this.activity.pauseButton.setChecked(true);
            this.activity.pauseButton.setOnCheckedChangeListener(this.activity.checkChangeListener);
          }
          try
          {
            // The hold call has its own catch, so a failure here still lets the speakerphone step
            // run.
            if (this.activity.callEngine != null)
            {
              if (this.activity.p2pValues != null) {
                this.activity.callEngine.enableHoldP2P(this.activity.p2pValues.dialNumber, true);
              } else {
                this.activity.callEngine.enableHold(true);
              }
            }
          }
          catch (Exception e)
          {
            a_2.a(e);
          }
          if (this.audioManager != null)
          {
            // Switch the speakerphone on and back to its previous state
            boolean speakerphoneOn = this.audioManager.isSpeakerphoneOn();
            this.audioManager.setSpeakerphoneOn(true);
            this.audioManager.setSpeakerphoneOn(speakerphoneOn);
          }
        }
        // Returning to idle releases the hold only if the pause button is still checked. When the
        // button is unchecked or missing, nothing is sent.
        if ((state == 0) && (this.activity.pauseButton != null) && (this.activity.pauseButton.isChecked()))
        {
          a_2.c("InAppCallingActivity - callStateListener - return to idle when pauseButton is checked", 5);
          if (this.activity.pauseButton != null)
          {
            this.activity.pauseButton.setOnCheckedChangeListener(null);
            this.activity.pauseButton.setChecked(false);
            this.activity.pauseButton.setOnCheckedChangeListener(this.activity.checkChangeListener);
          }
          try
          {
            if (this.activity.callEngine != null)
            {
              if (this.activity.p2pValues != null) {
                this.activity.callEngine.enableHoldP2P(this.activity.p2pValues.dialNumber, false);
              } else {
                this.activity.callEngine.enableHold(false);
              }
            }
          }
          catch (Exception e)
          {
            a_2.a(e);
          }
        }
      }
      catch (Exception e)
      {
        a_2.a(e);
      }
    }
  }
}
