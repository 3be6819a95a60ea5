package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewDebug;

import bo.app.a_2;

/**
 * A TextView that handles ellipsis and a count.
 */
public final class EllipsizedTextView extends AppCompatTextView {

    /**
     * Current count.
     */
    private int counter;
    /**
     * Maximum number of characters per line.
     */
    private int charsPerLine;
    /**
     * The real text.
     */
    private CharSequence realText;
    /**
     * The maximum number of lines.
     */
    private int maxLines;
    /**
     * Ellipsis string.
     */
    private final CharSequence ellipsis = Character.toString('\u2026');
    /**
     * Measured width the text was last refreshed for in onMeasure.
     */
    private int refreshedWidth;


    /**
     * Constructs a new EllipsizedTextView.
     *
     * @param context the context
     */
    public EllipsizedTextView(Context context) {

        this(context, null, 0);
    }

    /**
     * Constructs a new EllipsizedTextView.
     *
     * @param context the context
     * @param attrs   the attributes
     */
    public EllipsizedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructs a new EllipsizedTextView.
     *
     * @param context  the context
     * @param attrs    the attributes
     * @param defStyle default style
     */
    public EllipsizedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        charsPerLine = -1;
        realText = null;

        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.maxLines, android.R.attr.text }, defStyle, 0);
        maxLines = attributes.getInteger(0, 1);
        realText = attributes.getString(1);
        attributes.recycle();
    }

    /**
     * Returns the stored text, not what is displayed. The displayed text may carry an ellipsis, a
     * counter suffix and non-breaking spaces.
     */
    @ViewDebug.CapturedViewProperty
    public CharSequence getText() {
        return realText;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes only when a real, changed width arrives.
        if (w > 0 && oldw != w) {
            refreshText();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Refreshes only when the measured width changes, since setText here causes further layout passes.
        if (getMeasuredWidth() > 0 && getMeasuredWidth() != refreshedWidth) {
            refreshedWidth = getMeasuredWidth();
            refreshText();
        }
    }

    @Override
    public void setMaxLines(int newMaxLines) {
        super.setMaxLines(newMaxLines);
        this.maxLines = newMaxLines;
        // The next measure ellipsizes the text again for the new line count.
        refreshedWidth = 0;
    }

    /**
     * Refreshes the display. Should be called when this text view configuration
     * semantically changes (ie. count or maxLines)
     */
    private synchronized void refreshText() {
        // The width may have changed, so characters per line are always recomputed before
        // re-ellipsizing.
        charsPerLine = computeCharsPerLine();
        setText(ellipsizeText(realText));
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int newCounter) {
        final int oldCounter = counter;
        counter = newCounter;
        // Rebuilds only on a real change, avoiding a relayout on repeated equal counts.
        if (oldCounter != counter) {
            setText(ellipsizeText(realText));
        }
    }

    /**
     * Sets the real text.
     *
     * @param realText the real text
     */
    public void setRealText(String realText) {
        this.realText = realText;
        setText(ellipsizeText(this.realText));
    }

    /**
     * Computes the maximum number of characters per line.
     *
     * @return the maximum number of characters per line.
     */
    private int computeCharsPerLine() {

        // Counts how many 'x' glyphs it takes to reach or pass the measured width. With 10px per
        // glyph and width 95, it returns 10. Width 0 returns 0, which disables manual truncation.
        TextPaint paint = new TextPaint(getPaint());
        StringBuilder str = new StringBuilder();
        float wid = 0.0f;
        int count = 0;
        float desiredWidth = getMeasuredWidth();

        while (wid < desiredWidth) {
            str.append("x");
            wid = paint.measureText(str.toString());
            count++;
        }

        return count;
    }

    /**
     * Ellipsizes the given text.
     *
     * @param realText the real text.
     */
    private String ellipsizeText(CharSequence realText) {
        StringBuilder log = new StringBuilder();
        log.append("EllipsizedTextView - getCounterText");
        if (realText == null) {
            realText = "";
        }
        String displayText = realText.toString();
        int textLength = realText.length();
        try {
            // -1 means not yet computed.
            if (charsPerLine == -1) {
                charsPerLine = computeCharsPerLine();
            }

            // A null text is stored as "".
            this.realText = realText;

            log.append(" - realText:").append(this.realText).append(" - counter:").append(counter);

            setEllipsize(TextUtils.TruncateAt.END);

            int width = getWidth();
            int measuredWidth = getMeasuredWidth();

            int usedWidth = Math.max(width, measuredWidth);
            log.append(" - width:").append(width).append(" - measuredWidth:").append(measuredWidth).append(" - usedWidth:").append(usedWidth);

            // A suffix appears only for counts above 1: counter 3 gives " (3)".
            String counterText = counter > 1 ? " (" + counter + ")" : "";
            log.append(" - counterText:").append(counterText);
            if (displayText != null) {
                // Non-breaking spaces stop line breaks at spaces, matching the per-character line
                // estimate below.
                displayText = displayText.replace(" ", "\u00a0");
            }

            // Manual truncation needs a known width, a finite maxLines (under 100), a character
            // estimate and a visible counter. Otherwise the counter is simply appended.
            if (usedWidth > 0 && maxLines < 100 && charsPerLine > 0 && counter > 1) {

                int counterTextLength = counterText.length();
                // 25 chars plus " (3)" (4) at 10 per line gives ceil(2.9) = 3 lines.
                int line = (int) Math.ceil((double) (textLength + counterText.length()) / charsPerLine);
                log.append(" - line:").append(line);

                if (line > maxLines) {
                    // With maxLines 2 and 10 per line, 20 characters fit. endIndex = 20-1-4 = 15
                    // keeps room for the ellipsis and the counter.
                    int characterAllowed = maxLines * charsPerLine;
                    int ellipsedTextLength = ellipsis.length();
                    int endIndex = characterAllowed - ellipsedTextLength - counterTextLength;
                    int length = displayText.length();
                    log.append(" - characterAllowed:").append(characterAllowed).append(" - ellipsedTextLength:").append(ellipsedTextLength).append(" - counterLength:").append(counterTextLength).append(" - endIndex:").append(endIndex).append(" - length:").append(length).append(" - subLen:").append(endIndex);

                    if (endIndex < length && endIndex > 0) {
                        displayText = displayText.substring(0, endIndex);
                    }

                    displayText += ellipsis + counterText;
                    // The platform ellipsis is turned off after manual truncation so it cannot cut
                    // off the counter.
                    setEllipsize(null);
                } else {
                    displayText += counterText;
                }
            } else {
                displayText += counterText;
            }

            TextUtils.isEmpty(log.toString());
        } catch (Throwable t) {
            a_2.c(log.toString(), 5);

            a_2.a(t);
        }
        return displayText;
    }
}
