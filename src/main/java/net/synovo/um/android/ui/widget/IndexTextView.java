/*
 * A text view in which one substring, clickText, acts as a link: it is found in the current text,
 * optionally underlined or coloured, and touching it calls the registered click listener. Text can
 * come from the text1 and text2 attributes. Every setText and setClickText passes through
 * handleGlobalLayout, which recomputes the clickStart/clickEnd range only when the text or click
 * text differs from what ValueHolder recorded. The handler is created when the view is constructed
 * or attached and dropped when it is detached; setClickText posts its update through that handler.
 * The listener is read and written under lock.
 */
package net.synovo.um.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import bo.app.a_2;

import net.synovo.um.android.CheckViewAttrs;

public class IndexTextView extends AutoResizeTextView implements View.OnTouchListener{

    /**
     * A value holder object for internal tracking.
     */
    class ValueHolder {
        /**
         * Starts with empty strings so the first equals() comparison in handleGlobalLayout never
         * sees null.
         */
        private ValueHolder() {
            this.text = "";
            this.clickText = "";
        }
        CharSequence text;
        String clickText;
    }

    /**
     * Default constructor.
     * @param context Any context.
     */
    public IndexTextView(Context context)
    {
        super(context);
        // This constructor reads no attributes, so clickText stays null until setClickText is
        // called.
        this.handler = new Handler();
    }

    /**
     * Default constructor.
     * @param context Any context.
     * @param attrs Any attributes.
     */
    public IndexTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadAttributes(attrs);
    }

    /**
     * Default constructor.
     * @param context Any context.
     * @param attrs Any attributes.
     * @param defStyle Any style.
     */
    public IndexTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    /**
     * Loads the initial attributes.
     * @param attrs Any attributes.
     */
    private void loadAttributes(AttributeSet attrs)
    {
        try
        {
            this.handler = new Handler();
            final String propText1;
            final String propText2;
            if(attrs != null && getContext() != null)
            {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.IndexTextView);
                if(typedArray != null)
                {
                    propText1 = typedArray.getString(CheckViewAttrs.IndexTextView_text1);
                    propText2 = typedArray.getString(CheckViewAttrs.IndexTextView_text2);

                    this.clickText = typedArray.getString(CheckViewAttrs.IndexTextView_clickText);
                    this.clickTextStyle = typedArray.getString(CheckViewAttrs.IndexTextView_clickTextStyle);
                    // -1 means "no colour span", so a colour whose int value is -1 (opaque white)
                    // is treated as no colour.
                    this.clickTextColor = typedArray.getInt(CheckViewAttrs.IndexTextView_clickTextColor, -1);
                    typedArray.recycle();
                }
                else
                {
                    propText1 = null;
                    propText2 = null;
                }
            }
            else
            {
                propText1 = null;
                propText2 = null;
            }
            // The attribute text is used only when both parts are set, joined by a space: "Tap"
            // and "here" give "Tap here".
            final String s =(propText1 != null && propText2 != null) ? (propText1 + " "+ propText2) : null;
            if(s == null)
            {
                getText();
            }
            else
            {
                setText(s);
            }

            // Computes the click range for the attribute text and registers the touch listener if
            // clickText is set.
            handleGlobalLayout();
        }
        catch (Exception e)
        {
            a_2.a(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Recomputes the click range after every text change; handleGlobalLayout skips the work
        // when nothing differs.
        handleGlobalLayout();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Until reattached, later setClickText calls are dropped and touches are no longer tracked.
        this.handler = null;
        setOnTouchListener(null);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the handler dropped in onDetachedFromWindow so that setClickText works again.
        if (this.handler == null) {
            this.handler = new Handler();
        }
        // Restores touch handling that onDetachedFromWindow removed, but only when there is click
        // text.
        if (!TextUtils.isEmpty(this.clickText)) {
            setOnTouchListener(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public synchronized boolean onTouch(View view, MotionEvent motionEvent) {
        if(view != null && motionEvent != null)
        {
            try
            {
                Layout layout = null;
                if (view instanceof TextView) {
                    layout = ((TextView)view).getLayout();
                }
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                if (layout != null) {
                    TextView textView = (TextView) view;
                    // Converts the touch to text coordinates: x 50 with total left padding 10 and
                    // no scroll gives 40.
                    x = x - textView.getTotalPaddingLeft() + textView.getScrollX();
                    y = y - textView.getTotalPaddingTop() + textView.getScrollY();
                    int index = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                    if (this.clickStart >= 0 && this.clickEnd >= 0) {
                        // The end is exclusive: with clickStart 4 and clickEnd 8, only offsets 4
                        // to 7 trigger the listener.
                        if (index < clickStart || index >= clickEnd) return false;
                        synchronized (this.lock) {
                            if (this.onClickListener != null) {
                                this.onClickListener.onClick(this);
                                // The listener fires for any action that lands in the range,
                                // because the action type is not checked. Sound effect 0 is the
                                // standard click sound.
                                playSoundEffect(0);
                            }
                        }
                    }
                }
            }
            catch (Throwable e)
            {
                a_2.a(e);
            }
        }


        // Always returns false, so the view's own touch handling still runs after this.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Does not call super, so the listener is kept only here and is reached only through
        // onTouch.
        synchronized (lock) {
            this.onClickListener = onClickListener;
        }
    }

    /**
     * Handles any text layout and a click event.
     */
    @SuppressLint("ClickableViewAccessibility")
    final synchronized void handleGlobalLayout()
    {
        final CharSequence text = getText();
        // String.valueOf turns a null clickText into "null", so clickString is never null.
        final String clickString = String.valueOf(clickText);
        String textString;
        if (text != null) {
            textString = new StringBuilder(text.length())
                    .append(text).toString();
        }
        else {
            textString = null;
        }
        final String newText = (textString == null) ? "" : textString;
        String newClickText;
        if (clickString == null) {
            newClickText = "";
        }
        else {
            newClickText = clickString;
        }
        // Comparing the text and click text with the last recorded values stops repeated work. If
        // resizeText's super.setText comes back through setText here, the strings match and the
        // recursion ends.
        if (this.valueHolder == null || !this.valueHolder.clickText.equals(newClickText) || !this.valueHolder.text.equals(newText)) {
            this.valueHolder = new ValueHolder();
            this.valueHolder.text = newText;
            this.valueHolder.clickText = newClickText;

            String currentText;
            try
            {
                final CharSequence text2 = getText();
                if (text2 != null) {
                    currentText = new StringBuilder(text2.length())
                            .append(text2).toString();
                }
                else {
                    currentText = null;
                }

                // Clearing the range first means that a click text no longer found in the text
                // cannot match a stale range.
                this.clickStart = -1;
                this.clickEnd = -1;
                if (currentText != null && this.clickText != null) {
                    // Only the first occurrence counts: in "Tap here here" with clickText "here",
                    // the range is 4 to 8.
                    this.clickStart = currentText.indexOf(this.clickText);
                    if (this.clickStart >= 0) {
                        this.clickEnd = this.clickStart + this.clickText.length();
                        resizeText();
                    }
                }
            }
            catch (Throwable e2)
            {
                a_2.a(e2);
            }
            // The touch listener is registered only while there is click text to hit.
            if (!TextUtils.isEmpty(this.clickText)) {
                setOnTouchListener(this);
            }
            else {
                setOnTouchListener(null);
            }
        }
    }

    /**
     * Applies the underline and color spans to the click text.
     */
    private synchronized void resizeText() {
        try
        {
            final CharSequence text = getText();
            final SpannableString value = (text != null && text.length() > 0) ? new SpannableString(text) : null;
            // Spans are applied only when the range is non-empty and lies within the current text.
            if ((value != null &&
                    this.clickStart < this.clickEnd) && (this.clickStart >= 0 && this.clickStart < text.length()) && (this.clickEnd >= 0 && this.clickEnd <= text.length())) {
                // Only the exact style string "underline" adds an underline.
                if (this.clickTextStyle != null && this.clickTextStyle.equals("underline")) {
                    value.setSpan(new UnderlineSpan(), this.clickStart, this.clickEnd, 0);
                }
                if (this.clickTextColor != -1) {
                    value.setSpan(new ForegroundColorSpan(this.clickTextColor), this.clickStart, this.clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (value != null) {
                // Replaces the text with the spanned copy; the span bounds were taken from the
                // same text.
                super.setText((CharSequence)value);
            }
        }
        catch (Throwable e)
        {
            a_2.a(e);
        }
    }

    /**
     * Sets the click test that when pressed will trigger the click listener.
     * <p/>
     * This will be run on the UI thread for safety.
     * @param clickText The click text.
     */
    public void setClickText(final CharSequence clickText)
    {
        // Without a handler (after detach, until reattached) the new click text is never
        // applied.
        if(this.handler != null)
        {
            // Queue on UI thread for safety:
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null argument clears the click text, which removes the touch listener in
                    // handleGlobalLayout.
                    if (clickText == null) {
                        IndexTextView.this.clickText = null;
                    }
                    else {
                        IndexTextView.this.clickText = String.valueOf(clickText);
                    }
                    // Runs on the handler's thread after the field changes, so the range is
                    // recomputed against the new click text.
                    IndexTextView.this.handleGlobalLayout();
                }
            });
        }

    }

    /**
     * String that is checked to trigger the listener.
     */
    String clickText;
    /**
     * The start index of the click text.
     */
    private int clickStart;
    /**
     * The end index of the click text.
     */
    private int clickEnd;
    /**
     * The click listener.
     */
    private OnClickListener onClickListener;
    /**
     * The internal value holder.
     */
    private ValueHolder valueHolder;
    /**
     * The click text style.
     */
    private String clickTextStyle;
    /**
     * The click text color
     */
    private int clickTextColor;
    /**
     * Loader handler.
     */
    private Handler handler;
    /**
     * Click lock.
     */
    private  final Object lock;

    {
        // Default values:
        this.clickStart = -1;
        // -1 marks that there is no click range; onTouch and resizeText both check for it before
        // using the indices.
        this.clickEnd = -1;
        this.clickTextColor = -1;
        // The lock is created in the initializer, so it exists whichever constructor runs.
        this.lock = new Object();
    }
}
