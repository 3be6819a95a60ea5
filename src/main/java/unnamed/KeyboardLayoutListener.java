package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the keyboard popup's content view. The popup is as tall as the window and resizes with
 * the soft keyboard, so the part of the screen below its visible frame is the keyboard.
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /** Smaller gaps below the visible frame are navigation bars, not a keyboard. */
    public static final int MIN_KEYBOARD_HEIGHT = 100;

    public final KeyboardPopupWindow window;

    public KeyboardLayoutListener(KeyboardPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onGlobalLayout() {
        View view = window.contentView;
        if (view == null) {
            return;
        }
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int keyboardHeight = view.getRootView().getHeight() - frame.bottom;
        window.marginTop = frame.top;
        if (keyboardHeight > MIN_KEYBOARD_HEIGHT) {
            window.keyboardOpen = true;
            window.keyboardHeight = keyboardHeight;
            if (view.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                window.landscapeHeight = keyboardHeight;
            } else {
                window.portraitHeight = keyboardHeight;
            }
        } else {
            window.keyboardOpen = false;
        }
    }
}
