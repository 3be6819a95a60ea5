package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * The alerting support class. Plays back a ringtone or a tone as well as vibrations.
 */
public class AlertPlayer {
    public Ringtone ringtone;
    public Vibrator vibrator;
    public ToneGenerator toneGenerator;

    /**
     * Starts playing back the notification alarm and vibrations
     * @param context       to use for alarm settings retrieval
     */
    public void playAlert(@NonNull Context context, boolean isMessage) {
        // Any running alert is stopped first, so repeated calls replace ringtones, tones and
        // vibrations rather than stacking them.
        stopAlert();

        //play default alarm sound
        if (isMessage) {
            boolean mute = false;
            boolean vibrate = false;

            //search for the current settings
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            //get ringer mode by default MODE_NORMAL assuming it is ON by default
            int audioMode = audioManager != null ? audioManager.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;

            //lets check whether the DnD mode is enabled now
            int zenMode = 0;
            try {
                String zenModeSetting = "zen_mode";
                Context appContext = context.getApplicationContext();
                ContentResolver appResolver = appContext.getContentResolver();
                // Without a default, getInt throws when the setting is absent. zenMode then stays
                // 0 and is treated as Do Not Disturb off.
                zenMode = Settings.Global.getInt(appResolver, zenModeSetting);

            } catch (Exception e) {
                //nothing to do
            }

            if (zenMode != 0) {
                //Do not Disturb mode is ON, no music
                mute = true;
            }

            //do we need the sound generation?
            boolean needSoundGeneration = !mute && audioMode == AudioManager.RINGER_MODE_NORMAL;

            // Sound plays only in normal ringer mode with Do Not Disturb off; vibrate and silent
            // ringer modes get no ringtone.
            if (needSoundGeneration) {
                //sound generation will be initiated, play the default ringtone
                Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                ringtone = RingtoneManager.getRingtone(context, ringtoneUri);

                if (ringtone != null) {
                    ringtone.play();

                } else {
                    Logger.info("failed to obtain a ringtone");
                }
            }

            //vibrate?
            if (zenMode == 0) {
                //sound mode is NOT forced
                //we are in silent mode, assume that even vibration is disabled
                if (audioMode != AudioManager.RINGER_MODE_SILENT) {
                    vibrate = true;
                }

                if (audioMode == AudioManager.RINGER_MODE_NORMAL) {
                    //Ringer mode is NORMAL, check setting for vibrate
                    boolean systemVibrate = true;
                    try {
                        String vibrateWhenRing = "vibrate_when_ringing";
                        Context appContext = context.getApplicationContext();
                        ContentResolver appResolver = appContext.getContentResolver();
                        // An absent setting reads as 0 and disables vibration. If the lookup
                        // itself throws, systemVibrate stays true.
                        systemVibrate = Settings.System.getInt(appResolver, vibrateWhenRing, 0) != 0;
                    } catch (Exception e) {
                        //nothing to do
                    }

                    // In normal ringer mode this setting replaces the ringer-mode decision made
                    // above.
                    vibrate = systemVibrate;
                }

                if (vibrate) {
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

                    if (vibrator != null && vibrator.hasVibrator()) {
                        final long pause = 1000, burst = 1500;
                        // Repeating from index 0 loops this 2500 ms cycle until stopAlert calls
                        // cancel().
                        final long[] VIBRATION_PATTERN = {0, pause, burst};

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //use the official API

                            /*
                            The first number in the array is the number of milliseconds to
                            wait before starting, then the numbers alternate between milliseconds
                            to vibrate and milliseconds to pause. With a repeat index the pattern
                            continues until cancel() is called.
                            */

                            //Parameter must be -1 to vibrate only once, or an index into the pattern array to repeat the pattern in a loop.
                            VibrationEffect vibrationEffect =
                                    VibrationEffect.createWaveform(VIBRATION_PATTERN, 0);

                            vibrator.vibrate(vibrationEffect);

                        } else {
                            //fallback to the old API
                            //a value of 0 repeats the pattern from its start
                            vibrator.vibrate(VIBRATION_PATTERN, 0);
                        }
                    }
                }
            }
        } else {
            try {
                // Non-message alerts play the call-waiting tone on the voice-call stream at volume
                // 100 for up to 20000 ms. If construction fails, toneGenerator stays null and the
                // failure is ignored.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 100);
                toneGenerator.startTone(ToneGenerator.TONE_SUP_CALL_WAITING, 20000);
            } catch (Exception e) {
                //nothing to do
            }
        }
    }

    /**
     * Stops previously started ringtone, tone and vibration alerts
     */
    public void stopAlert() {
        // A ringtone that already finished keeps its reference; only a playing one is stopped and
        // cleared.
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
            ringtone = null;
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        // vibrator is set whenever vibration was chosen, even on devices without one, so cancel
        // can run when nothing vibrated.
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
