/*
 * Combines an inflated UMV3CustomEditText and an error TextView into one widget configured from
 * XML. The constructors inflate the child layout and read styled attributes into fields, using -1
 * or 0 for unset. onFinishInflate then applies those fields to the children. On attach, a TextView
 * found elsewhere in the activity can replace the inline error view. Hint, text and error changes
 * are posted through a Handler that exists only while attached; every text change is forwarded to
 * one user watcher and clears the error.
 */
package net.synovo.um.android.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.CheckViewAttrs;

public final class UMV3CustomEditTextLayout extends RelativeLayout
{
    private CharSequence hint;
    private ColorStateList hintColor;
    private ColorStateList textColor;
    private int gravity = Gravity.START;
    private boolean enabled = true;
    private int imeOptions = EditorInfo.IME_ACTION_NONE;
    private boolean singleLine = false;
    /**
     * 0 means unset. The value is applied only when it is above 0 and the field is not
     * single-line.
     */
    private int maxLines = 0;
    /**
     * -1 marks these fields as unset. Each is applied only when the XML set it.
     */
    private int textSize = -1;
    private int backgroundRes = -1;
    private int errorViewId = -1;
    private int errorTextSize = -1;
    /**
     * Only one user watcher is held. addTextChangedListener replaces it, and
     * removeTextChangedListener clears it whatever watcher is passed.
     */
    TextWatcher userTextWatcher;
    UMV3CustomEditText editText;
    private TextView errorView;
    private boolean detached = false;
    private int inputType = -1;
    private int maxLength = -1;
    /**
     * Bound to the constructing thread's looper. It is set to null on detach and recreated on
     * attach.
     */
    private Handler handler = new Handler();

    /**
     * Added to the edit text in onFinishInflate; it forwards each callback to the user watcher.
     */
    private TextWatcher textWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (userTextWatcher != null)
            {
                userTextWatcher.onTextChanged(s, start, before, count);
            }

            // Calls the layout's setError, so while attached any typing posts a clear that hides
            // the error view.
            setError(null);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            if (userTextWatcher != null)
            {
                userTextWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            if (userTextWatcher != null)
            {
                userTextWatcher.afterTextChanged(editable);
            }
        }
    };

    public UMV3CustomEditTextLayout(Context context)
    {
        super(context);
        initAttributes(null);
    }

    public UMV3CustomEditTextLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(attrs);
    }

    public UMV3CustomEditTextLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }


    /**
     * The child layout is inflated into this view before attributes are read. If inflation throws,
     * the failure is swallowed; the lookups in onFinishInflate then find no edit text, and its
     * setup is skipped.
     */
    private void initAttributes(AttributeSet attrs)
    {
        if (getContext() != null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (inflater != null)
            {
                try
                {
                    inflater.inflate(bi.cH, this, true);
                } catch (Throwable e)
                {
                }
            }
        }
        // An instance built without attributes keeps every field at its default.
        if (attrs == null || getContext() == null)
        {
            return;
        }

        final TypedArray a = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.UMV3CustomEditTextLayout);
        if (a == null)
        {
            return;
        }
        hint = a.getText(CheckViewAttrs.UMV3CustomEditTextLayout_android_hint);
        hintColor = a.getColorStateList(CheckViewAttrs.UMV3CustomEditTextLayout_android_textColorHint);
        textColor = a.getColorStateList(CheckViewAttrs.UMV3CustomEditTextLayout_android_textColor);
        gravity = a.getInt(CheckViewAttrs.UMV3CustomEditTextLayout_android_gravity, Gravity.START);
        enabled = a.getBoolean(CheckViewAttrs.UMV3CustomEditTextLayout_android_enabled, true);
        imeOptions = a.getInteger(CheckViewAttrs.UMV3CustomEditTextLayout_android_imeOptions, EditorInfo.IME_ACTION_NONE);
        singleLine = a.getBoolean(CheckViewAttrs.UMV3CustomEditTextLayout_android_singleLine, false);
        // Passing the field as the default keeps -1 when the attribute is absent.
        textSize = a.getDimensionPixelSize(CheckViewAttrs.UMV3CustomEditTextLayout_android_textSize, textSize);
        backgroundRes = a.getResourceId(CheckViewAttrs.UMV3CustomEditTextLayout_CustomBackground, backgroundRes);
        errorViewId = a.getResourceId(CheckViewAttrs.UMV3CustomEditTextLayout_error_text_view_id, errorViewId);
        errorTextSize = a.getDimensionPixelSize(CheckViewAttrs.UMV3CustomEditTextLayout_error_textSize, errorTextSize);
        inputType = a.getInt(CheckViewAttrs.UMV3CustomEditTextLayout_android_inputType, -1);
        maxLength = a.getInt(CheckViewAttrs.UMV3CustomEditTextLayout_android_maxLength, -1);
        maxLines = a.getInteger(CheckViewAttrs.UMV3CustomEditTextLayout_android_maxLines, 0);
        a.recycle();
    }

    @Override
    protected final void onFinishInflate()
    {
        super.onFinishInflate();

        // In editor previews the method stops here, so the casts and setup below run only on a
        // device.
        if (isInEditMode())
        {
            return;
        }

        editText = (UMV3CustomEditText) findViewById(as.kM);
        errorView = (TextView) findViewById(as.kL);

        float finalSize = 0.0f;
        if (textSize > 0)
        {
            // setTextSize(float) takes scaled pixels, so the pixel size is divided by the scaled
            // density: 48 px at scaled density 3.0 gives 16.
            finalSize = pxToDp(textSize);
        }

        if (editText != null)
        {
            editText.setGravity(gravity);
            if (getResources() != null && a_2.T > 0)
            {
                int padding = (int) getResources().getDimension(a_2.T);
                editText.setPadding(padding, padding, padding, padding);
            }
            editText.setHint(hint);
            if (hintColor != null)
            {
                editText.setHintTextColor(hintColor);
            }
            if (textColor != null)
            {
                editText.setTextColor(textColor);
            }
            editText.setEnabled(enabled);
            editText.setImeOptions(imeOptions);
            editText.setSingleLine(singleLine);
            if (maxLines > 0 && !singleLine)
            {
                editText.setMaxLines(maxLines);
            }
            if (finalSize > 0)
            {
                editText.setTextSize(finalSize);
            }

            // setBackgroundResource can replace the padding with the drawable's own, so the
            // current padding is saved first and put back.
            if (backgroundRes != -1)
            {
                int topPadding = editText.getPaddingTop();
                int bottomPadding = editText.getPaddingBottom();
                int leftPadding = editText.getPaddingLeft();
                int rightPadding = editText.getPaddingRight();
                editText.setBackgroundResource(backgroundRes);
                editText.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            }

            editText.addTextChangedListener(textWatcher);
            if (inputType != -1)
            {
                editText.setInputType(inputType);
            }

            // setFilters replaces every existing filter. A maxLength of 10 leaves one LengthFilter
            // that rejects an eleventh character.
            if (maxLength != -1)
            {
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(maxLength);
                editText.setFilters(FilterArray);
            }
        }
        // The inline error view starts hidden. Its size follows the error size if set, otherwise
        // the text size.
        if (errorView != null)
        {
            errorView.setVisibility(GONE);
            if (errorTextSize > 0)
            {
                float finalErrorSize = pxToDp(errorTextSize);
                // pxToDp returns -1 when the metrics are unavailable, so only a positive result is
                // applied.
                if (finalErrorSize > 0)
                {
                    errorView.setTextSize(finalErrorSize);
                }
            } else if (finalSize > 0)
            {
                errorView.setTextSize(finalSize);
            }
        }
    }

    /**
     * Runs on every attach. It clears detached and restores the handler so the posting setters
     * work again.
     */
    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        detached = false;
        if (handler == null)
        {
            handler = new Handler();
        }

        // An outside error view is looked up only when error_text_view_id is set and the context
        // is itself an Activity. A context that merely wraps an Activity fails the instanceof
        // test, so the lookup is skipped.
        if (errorViewId == -1 || getContext() == null)
        {
            return;
        }

        Activity activity = null;
        if (getContext() instanceof Activity)
        {
            activity = (Activity) getContext();
        }

        if (activity == null)
        {
            return;
        }
        // Searches the whole activity window, not just this layout. A match that is not a TextView
        // is ignored, and the current error view is kept.
        View view = activity.findViewById(errorViewId);
        TextView errorTempView = null;

        if (view != null && view instanceof TextView)
        {
            errorTempView = (TextView) view;
        }

        if (errorTempView != null)
        {
            errorView = errorTempView;
        }

        // Sizes are applied again because the error view may now be the one from the activity.
        if (errorView != null)
        {
            if (errorTextSize > 0)
            {
                float finalErrorSize = pxToDp(errorTextSize);
                if (finalErrorSize > 0)
                {
                    errorView.setTextSize(finalErrorSize);
                }
            } else if (textSize > 0)
            {
                float finalSize = pxToDp(textSize);
                if (finalSize > 0)
                {
                    errorView.setTextSize(finalSize);
                }
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        detached = true;
        // From here on, setHint, setText and setError return without doing anything, until the
        // view is attached again.
        handler = null;
        if (errorView != null)
        {
            errorView.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * Forwards to the edit text only, without calling super, so the layout's own enabled state is
     * unchanged; the focus setters below work the same way.
     */
    public final void setEnabled(boolean enabled)
    {
        if (editText != null)
        {
            editText.setEnabled(enabled);
        }
    }

    public final void setFocusable(boolean focusable)
    {
        if (editText != null)
        {
            editText.setFocusable(focusable);
        }
    }

    public final void setFocusableInTouchMode(boolean focusable)
    {
        if (editText != null)
        {
            editText.setFocusableInTouchMode(focusable);
        }
    }

    /**
     * Posted rather than applied, so the hint changes on a later pass of the handler's loop. While
     * detached, the call is dropped.
     */
    public final void setHint(final CharSequence sequence)
    {
        if (detached || handler == null)
        {
            return;
        }
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (editText != null)
                {
                    editText.setHint(sequence);
                }
            }
        });
    }

    /**
     * Also posted, so getText called right after setText still returns the old text.
     */
    public final void setText(final CharSequence sequence)
    {
        if (detached || handler == null)
        {
            return;
        }
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (editText != null)
                {
                    editText.setText(sequence);
                }
            }
        });
    }

    /**
     * Null when the edit text was not found.
     */
    public final Editable getText()
    {
        if (editText != null)
        {
            return editText.getText();
        }
        return null;
    }

    public final void setOnEditorActionListener(TextView.OnEditorActionListener listener)
    {
        if (editText != null)
        {
            editText.setOnEditorActionListener(listener);
            // Stores this layout's id as a tag on the edit text under the key as.bl, where code
            // holding only the edit text can read it.
            editText.setTag(as.bl, Integer.valueOf(getId()));

        }
    }

    public final void addTextChangedListener(TextWatcher watcher)
    {
        this.userTextWatcher = watcher;
    }

    public final void removeTextChangedListener(TextWatcher watcher)
    {
        this.userTextWatcher = null;
    }


    /**
     * Posted to the handler; setErrorOnThread does the work.
     */
    public final void setError(final CharSequence sequence)
    {
        if (detached || handler == null)
        {
            return;
        }
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                setErrorOnThread(sequence);
            }
        });
    }

    /**
     * Needs both views, and does nothing if either is null. Null or empty text hides the error
     * view and clears the edit text's error flag. Other text shows the error view and sets the
     * flag, which UMV3CustomEditText.setError turns into its error drawable state instead of a
     * popup.
     */
    void setErrorOnThread(CharSequence sequence)
    {
        if (errorView != null && editText != null)
        {
            if (TextUtils.isEmpty(sequence))
            {
                editText.setError(null);
                errorView.setVisibility(GONE);
                errorView.setText("");
            } else
            {
                editText.setError(sequence);
                errorView.setVisibility(VISIBLE);
                errorView.setText(sequence);
            }
        }
    }


    /**
     * Divides by the scaled density. It returns -1 when resources or metrics are null or throw,
     * and callers treat that as no size.
     */
    private float pxToDp(float pixels)
    {
        float dpValue = -1.0f;
        try
        {
            if (getResources() != null && getResources().getDisplayMetrics() != null)
            {
                float scale = getResources().getDisplayMetrics().scaledDensity;
                dpValue = pixels / scale;
            }
        } catch (Throwable e)
        {
        }
        return dpValue;
    }

    public final void setFilters(InputFilter[] filters)
    {
        if (editText != null)
        {
            editText.setFilters(filters);
        }
    }

    /**
     * Returns -1 when there is no edit text.
     */
    public final int getSelectionStart()
    {
        if (editText != null)
        {
            return editText.getSelectionStart();
        }
        return -1;
    }

    /**
     * The argument is used as the cursor index.
     */
    public final void setSelection(int length)
    {
        if (editText != null)
        {
            editText.setSelection(length);
        }
    }
}
