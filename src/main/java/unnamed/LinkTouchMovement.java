package unnamed;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Custom touch movement method to prevent spans handling on touch events outside text bounds
 */
public class LinkTouchMovement extends LinkMovementMethod {

    public static LinkTouchMovement instance;

    @Override
    public boolean onTouchEvent(
        TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Only press and release are checked; other actions go straight to the default handling.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Maps view coordinates to layout coordinates: remove padding, add scroll offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // if touched position is outside of char sequence - do nothing, else default behaviour
            if (off >= widget.getText().length()) {
                // Consuming the event keeps any span from receiving it.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
