/*
 * A TextView whose measured width shrinks to its widest laid-out line plus its compound left and
 * right padding, instead of the width its parent offered. The height from the normal measure is
 * kept.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class MessagingTextView extends TextView {
    public MessagingTextView(Context context) {
        super(context);
    }

    public MessagingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A layout that resized to the width of the line of text instead of the width of
     * the wrapper view.
     */
    @Override
    public void onMeasure(int wSpec, int hSpec){
        super.onMeasure(wSpec, hSpec);
        Layout tvLayout = this.getLayout();
        if(tvLayout != null) {
            final int line_count = tvLayout.getLineCount();
            float lineWidth = 0.0f;
            // Scans every line for the widest one; a layout with no lines gives width 0.
            for (int i = 0; i < line_count; i++) {
                if (tvLayout.getLineWidth(i) > lineWidth) {
                    lineWidth = tvLayout.getLineWidth(i);
                }
            }
            setMeasuredDimension((int) Math.ceil(lineWidth) + getCompoundPaddingLeft() + getCompoundPaddingRight(),getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
