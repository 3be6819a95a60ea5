/*
 * Gives audible feedback for one dialpad key through the ToneGenerator held by the call view
 * model: a press stops whatever tone is sounding and starts the DTMF tone for this key's
 * character, and a release stops it. Each event is first handed to the view's own onTouchEvent,
 * and the listener returns true for every event, so the view still reacts to the touch while the
 * event counts as handled here. When the view model has no ToneGenerator, no tone is started or
 * stopped.
 */
package unnamed;

import android.media.ToneGenerator;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.obnezo.app.calling.CallActivityViewModel;

import java.util.Objects;

public final class CallDialpadTouchListener implements View.OnTouchListener {

    public final CallActivityViewModel viewModel;
    /**
     * Character of the key this listener is attached to; it alone picks the tone, so each key
     * needs its own listener instance.
     */
    public final char digit;

    public CallDialpadTouchListener(CallActivityViewModel callActivityViewModel, char c) {
        this.viewModel = callActivityViewModel;
        this.digit = c;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CallActivityViewModel viewModel = this.viewModel;
        char c = this.digit;
        Objects.requireNonNull(viewModel);
        // Forwarding keeps the view's pressed state and click handling working even though
        // returning true consumes the event here.
        view.onTouchEvent(motionEvent);
        int actionMasked = MotionEventCompat.getActionMasked(motionEvent);
        // Only ACTION_DOWN and ACTION_UP change the tone; moves and any other action pass through
        // untouched.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked == MotionEvent.ACTION_UP && viewModel.toneGenerator != null) {
                viewModel.toneGenerator.stopTone();
            }
        } else if (viewModel.toneGenerator != null) {
            viewModel.toneGenerator.stopTone();
            // '#' and '*' are matched here and digits in the inner switch; for example '7' falls
            // to the inner case and starts TONE_DTMF_7.
            switch (c) {
                case '#':
                    viewModel.toneGenerator.startTone(ToneGenerator.TONE_DTMF_P);
                    return true;
                case '*':
                    viewModel.toneGenerator.startTone(ToneGenerator.TONE_DTMF_S);
                    return true;
                case '+':
                    break;
                default:
                    switch (c) {
                        case '0':
                            break;
                        case '1':
                            viewModel.toneGenerator.startTone(ToneGenerator.TONE_DTMF_1);
                            return true;
                        case '2':
                            viewModel.toneGenerator.startTone(ToneGenerator.TONE_DTMF_2);
                            return true;
                        case '3':
                            viewModel.toneGenerator.startTone(ToneGenerator.TONE_DTMF_3);
                            return true;
                        case '4':
                            viewModel.toneGenerator.startTone(ToneGenerator.TONE_DTMF_4);
                            return true;
                        case '5':
                            viewModel.toneGenerator.startTone(ToneGenerator.TONE_DTMF_5);
                            return true;
                        case '6':
                            viewModel.toneGenerator.startTone(ToneGenerator.TONE_DTMF_6);
                            return true;
                        case '7':
                            viewModel.toneGenerator.startTone(ToneGenerator.TONE_DTMF_7);
                            return true;
                        case '8':
                            viewModel.toneGenerator.startTone(ToneGenerator.TONE_DTMF_8);
                            return true;
                        case '9':
                            viewModel.toneGenerator.startTone(ToneGenerator.TONE_DTMF_9);
                            return true;
                        // Any other character, such as a letter, plays no tone after the stop
                        // above but still consumes the event.
                        default:
                            return true;
                    }
            }
            // '0' and '+' both play the tone for digit 0
            viewModel.toneGenerator.startTone(ToneGenerator.TONE_DTMF_0);
        }

        return true;
    }
}
