package prirovan.chat;

import android.view.MotionEvent;
import android.view.View;

/** RecordAudioButton's own touch listener: hands each touch to the button's handleTouch. */
final class RecordAudioTouchListener implements View.OnTouchListener {
    private final RecordAudioButton button;

    RecordAudioTouchListener(RecordAudioButton button) {
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        button.handleTouch(v, event);
        return true;
    }
}
