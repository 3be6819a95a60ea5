/*
 * Reacts to the call screen's toggle buttons by button id and forwards each new state to
 * callEngine. The as.as button drives hold and cannot be unchecked while a native call is active.
 * The as.ar button drives mute, and as.an passes its state to setKeypadVisible. The as.au and
 * as.ah buttons switch between speaker and bluetooth, keeping at most one of them checked, and
 * keep the system speakerphone matching the speaker button.
 */
package net.synovo.um.android.ui.activity;

import android.media.AudioManager;
import android.telephony.TelephonyManager;

import bo.app.a_2;
import bo.app.as;

import net.synovo.um.android.ui.widget.CheckImageButton;

class InAppCallingActivity$7
  implements CheckImageButton.OnCheckedChangeListener
{
  private final InAppCallingActivity activity;

  InAppCallingActivity$7(InAppCallingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckChanged(CheckImageButton button, boolean isChecked)
  {
    a_2.c("InAppCallingActivity - onCheckedChangeListener - isChecked=" + isChecked, 5);
    // Nothing happens without a button, while the activity is finishing, or without callEngine.
    // This guard also skips the keypad toggle.
    if ((button != null) && (!this.activity.isFinishing()) && (this.activity.callEngine != null))
    {
      int id = button.getId();
      if (id == as.as)
      {
        String pauseLog = new StringBuilder().append("InAppCallingActivity - onCheckedChangeListener - pause")
            .append(" - set to=").toString() + isChecked;
        String p2pLog = pauseLog + " - p2pValues:";
        boolean regularCallInProgress;
        try
        {
          // If looking up the phone service's call state fails, it counts as no native call, so
          // unpausing is then allowed.
          int callState = ((TelephonyManager)this.activity.getSystemService("phone")).getCallState();
          if ((callState == 2) || (callState == 1)) {
            regularCallInProgress = true;
          } else {
            regularCallInProgress = false;
          }
        }
        catch (Exception e)
        {
          regularCallInProgress = false;
        }
        a_2.c("InAppCallingActivity - onCheckChangeListener - pause - regularCallInProgress=" + regularCallInProgress, 5);
        // While the native phone is ringing or off-hook (states 1 or 2), unchecking is reverted.
        // The button is set back to checked with its listener detached, and the engine is not told
        // anything.
        if (regularCallInProgress && !isChecked)
        {
          a_2.c("InAppCallingActivity - onCheckChangeListener - Call paused due to native call in progress. Can't un-pause", 5);
          this.activity.pauseButton.setOnCheckedChangeListener(null);
          this.activity.pauseButton.setChecked(true);
          this.activity.pauseButton.setOnCheckedChangeListener(this.activity.checkChangeListener);
        }
        else if (this.activity.p2pValues != null)
        {
          String notNullLog = p2pLog + " - p2pValues is not null";
          String dialNumberLog = notNullLog + " - dialNumber:";
          a_2.c(dialNumberLog + this.activity.p2pValues.dialNumber, 5);
          this.activity.callEngine.enableHoldP2P(this.activity.p2pValues.dialNumber, isChecked);
        }
        else
        {
          a_2.c(p2pLog + " - p2pValues is null", 5);
          this.activity.callEngine.enableHold(isChecked);
        }
      }
      else if (id == as.ar)
      {
        a_2.c("InAppCallingActivity - onCheckedChangeListener - mute - set to=" + isChecked, 5);
        this.activity.callEngine.enableMute(isChecked);
      }
      else if ((id != as.au) && (id != as.ah))
      {
        // Ids other than the five handled ones fall through every branch and do nothing.
        if (id == as.an)
        {
          a_2.c("InAppCallingActivity - onCheckedChangeListener - keypad", 5);
          // When keypadView does not exist yet, message 100 goes to the handler instead, and
          // isChecked is not applied.
          if (this.activity.keypadView == null) {
            this.activity.handler.sendEmptyMessage(100);
          } else {
            this.activity.setKeypadVisible(isChecked);
          }
        }
      }
      else
      {
        StringBuilder builder = new StringBuilder();
        builder.append("InAppCallingActivity - onCheckedChangeListener");
        builder.append(" - speaker/bluetooth");
        builder.append(" - isChecked:");
        builder.append(isChecked);
        if ((this.activity.speakerButton != null) && (this.activity.bluetoothButton != null))
        {
          // Speaker and bluetooth exclude each other
          if (id == as.au)
          {
            // Checking one button clears the other through setCheckWithoutNotify, so the two
            // states read below already exclude each other. Example: bluetooth is checked and the
            // user checks speaker, so the engine gets speaker true and bluetooth false.
            if (isChecked && this.activity.bluetoothButton.isChecked()) {
              this.activity.bluetoothButton.setCheckWithoutNotify(false);
            }
          }
          else if ((id == as.ah) && isChecked && this.activity.speakerButton.isChecked())
          {
            this.activity.speakerButton.setCheckWithoutNotify(false);
          }
          boolean speakerEnabled = this.activity.speakerButton.isChecked();
          boolean bluetoothEnabled = this.activity.bluetoothButton.isChecked();
          a_2.c(builder.append(" - [isSpeakerEnable:").append(speakerEnabled).append(", isBluetoothEnable:")
              .append(bluetoothEnabled).append("]").toString(), 5);
          this.activity.callEngine.enableSpeakerBluetooth(this.activity, speakerEnabled, bluetoothEnabled);
          AudioManager audioManager = (AudioManager)this.activity.getSystemService("audio");
          // The system speakerphone is written only when it differs from the speaker button, and
          // only after the engine has been updated.
          if ((audioManager != null) && (this.activity.speakerButton.isChecked() != audioManager.isSpeakerphoneOn())) {
            audioManager.setSpeakerphoneOn(this.activity.speakerButton.isChecked());
          }
        }
        else
        {
          a_2.c(builder.append(" - button is null").toString(), 5);
        }
      }
    }
  }
}
