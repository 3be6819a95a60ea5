/*
 * TextView that ellipsizes its text at the end to fit about maxLines lines of its current width.
 * It keeps the full text so it can redo the cut when the width changes. Each setText stores the
 * original text and applies TextUtils.ellipsize once the width is known, and onSizeChanged replays
 * the stored text when a new nonzero width arrives.
 */
package com.obnezo.app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Class that implement ellipsis with TextView on Android by TextUtils.ellipsize
 * functionality.
 * 
 */
public class EllipsizedTextView extends TextView {
    private static final int MAX_ELLIPSIZE_LINES = 100;
    private int mMaxLines;
    private CharSequence mFullText;

    public EllipsizedTextView(Context context) {
        this(context, null, 0);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
           android.R.attr.maxLines
        }, defStyle, 0);
        // maxLines comes from the layout and defaults to 1 when the attribute is absent.
        mMaxLines = a.getInteger(0, 1);
        a.recycle();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text == null) {
            text = "";
        }
        mFullText = text;
        // This step is skipped while the width is still 0 before layout, and for maxLines above
        // 100, so a very large maxLines neither ellipsizes nor makes the width product huge. The
        // budget is width times lines in pixels, treating the lines as one long run: width 300
        // with 2 lines allows 600px of text.
        if (getWidth() != 0 && mMaxLines <= MAX_ELLIPSIZE_LINES) {
            text = TextUtils.ellipsize(text, getPaint(), getWidth() * mMaxLines,
                    TextUtils.TruncateAt.END, false, null);
        }
        super.setText(text, type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && oldw != w) {
            // Replaying mFullText rather than getText lets a widened view show text that an
            // earlier, narrower cut removed.
            setText(mFullText != null ? mFullText : getText());
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        // Keeps the ellipsize budget in step when maxLines is changed from code.
        mMaxLines = maxlines;
    }
}
