/*
 * Shared touch listener that hides the soft keyboard for the touched view and returns false, so
 * the touch is not consumed and the view still handles it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

public final class KeyboardHideTouchListener implements View.OnTouchListener {
    public static final KeyboardHideTouchListener INSTANCE = new KeyboardHideTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        LiveChatUtil.hideKeyboard(view);
        return false;
    }
}
