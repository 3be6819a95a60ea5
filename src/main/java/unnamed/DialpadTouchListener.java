/*
 * Plays the DTMF tone for one dialpad key while it is held. ACTION_DOWN restarts the ToneGenerator
 * owned by the DialpadCountrySearch controller with this key's tone, unless the system
 * dialpad-tone setting is off, and ACTION_UP stops it. The controller's tone generator may be
 * null, in which case touches stay silent.
 */
package unnamed;

import android.media.ToneGenerator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

public class DialpadTouchListener implements View.OnTouchListener {

    /**
     * Supplies the shared ToneGenerator and the activity whose content resolver holds the tone
     * setting.
     */
    public final DialpadCountrySearch controller;
    /**
     * The key this listener serves. '0' to '9', '#' and '*' map to their own tones, '+' plays the
     * '0' tone, and any other character plays nothing.
     */
    public final char digit;

    public DialpadTouchListener(DialpadCountrySearch controller, char digit) {
        this.controller = controller;
        this.digit = digit;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Let the view run its own touch handling as well
        v.onTouchEvent(event);

        // Only down and up are handled; any other action leaves the tone as it is.
        switch (MotionEventCompat.getActionMasked(event)) {

            case MotionEvent.ACTION_DOWN: {
                boolean muted;
                // The setting is read on every press and defaults to 1, which counts as unmuted,
                // when absent. If reading throws, the error is logged and the tone plays as if
                // unmuted.
                try {
                    // Dialpad tones are switched off in the system settings when this is 0
                    muted = Settings.System.getInt(controller.activity.getContentResolver(), "dtmf_tone", 1) == 0;
                } catch (Exception e) {
                    Logger.error(e, "dtmf_tone setting");
                    muted = false;
                }
                ToneGenerator toneGenerator = controller.toneGenerator;
                if (toneGenerator != null && !muted) {
                    // Stopping first keeps a tone left over from a previous key from running into
                    // the new one.
                    toneGenerator.stopTone();
                    switch (digit) {
                        case '#':
                            controller.toneGenerator.startTone(ToneGenerator.TONE_DTMF_P);
                            break;
                        case '*':
                            controller.toneGenerator.startTone(ToneGenerator.TONE_DTMF_S);
                            break;
                        case '+':
                        case '0':
                            controller.toneGenerator.startTone(ToneGenerator.TONE_DTMF_0);
                            break;
                        case '1':
                            controller.toneGenerator.startTone(ToneGenerator.TONE_DTMF_1);
                            break;
                        case '2':
                            controller.toneGenerator.startTone(ToneGenerator.TONE_DTMF_2);
                            break;
                        case '3':
                            controller.toneGenerator.startTone(ToneGenerator.TONE_DTMF_3);
                            break;
                        case '4':
                            controller.toneGenerator.startTone(ToneGenerator.TONE_DTMF_4);
                            break;
                        case '5':
                            controller.toneGenerator.startTone(ToneGenerator.TONE_DTMF_5);
                            break;
                        case '6':
                            controller.toneGenerator.startTone(ToneGenerator.TONE_DTMF_6);
                            break;
                        case '7':
                            controller.toneGenerator.startTone(ToneGenerator.TONE_DTMF_7);
                            break;
                        case '8':
                            controller.toneGenerator.startTone(ToneGenerator.TONE_DTMF_8);
                            break;
                        case '9':
                            controller.toneGenerator.startTone(ToneGenerator.TONE_DTMF_9);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                ToneGenerator toneGenerator = controller.toneGenerator;
                // Stopping does not check the tone setting, so a tone that was started still ends
                // even if the setting changed meanwhile.
                if (toneGenerator != null) {
                    toneGenerator.stopTone();
                }
                break;
            }
        }
        // The event is always consumed. The view already received it through onTouchEvent above,
        // so its press and click handling still run.
        return true;
    }
}
