/*
 * An edit text that exposes two extra drawable states, empty and error, so its background and
 * icons can be styled by state. Text changes and setError update the isEmpty and hasError flags.
 * They then post messages to mUIHandler, so the view is invalidated and onCreateDrawableState
 * reads the flags again.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import bo.app.a_2;

import java.lang.ref.WeakReference;

import net.synovo.um.android.util.KeyboardHelper;

import prirovan.StateAttrs;

public class UMV3CustomEditText extends CustomEditText
{
    /**
     * Starts true so a new field shows the empty state before any text arrives.
     */
    private boolean isEmpty = true;
    private boolean hasError = false;
    /**
     * Created with the constructing thread's looper, so its messages run on that thread.
     */
    private mUIHandler uiHandler = new mUIHandler(this);
    private static final int[] emptyDrawableStates = new int[]{StateAttrs.stateEmpty};
    private static final int[] errorDrawableStates = new int[]{StateAttrs.stateError};

    public UMV3CustomEditText(Context context)
    {
        super(context);
        super.readAttributes(null);
    }

    public UMV3CustomEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        super.readAttributes(attrs);
    }

    public UMV3CustomEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        super.readAttributes(attrs);
    }

    @Override
    protected final void readAttributes(AttributeSet attrs)
    {
        super.readAttributes(attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace)
    {
        // Two extra slots, one for each custom state that may be merged. mergeDrawableStates
        // writes into the free tail of the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (isEmpty)
        {
            mergeDrawableStates(drawableState, emptyDrawableStates);
        }

        if (hasError)
        {
            mergeDrawableStates(drawableState, errorDrawableStates);
        }

        return drawableState;
    }

    @Override
    public void onFocusChange(View view, boolean gainedFocus)
    {
        super.onFocusChange(view, gainedFocus);
        setupIcons();
    }

    /**
     * Any edit clears the error flag, so an error state disappears as soon as the user types.
     * Emptiness is recomputed from the new text.
     */
    @Override
    public void onTextChanged(EditText view, String newText)
    {
        super.onTextChanged(view, newText);
        hasError = false;
        if (newText != null && newText.length() > 0)
        {
            isEmpty = false;
        } else
        {
            isEmpty = true;
        }

        setupIcons();
        uiHandler.sendEmptyMessage(206);
    }


    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        clearFocus();
        KeyboardHelper.setKeyboardVisible(getContext(), this, false);
    }

    private void setupIcons()
    {
        uiHandler.sendEmptyMessage(205);
    }

    /**
     * Passes null to super so the platform error popup never appears; only the flag and the error
     * drawable state change. Null and empty text both count as no error.
     */
    @Override
    public void setError(CharSequence text)
    {
        super.setError(null);
        if (!TextUtils.isEmpty(text))
        {
            hasError = true;
        } else
        {
            hasError = false;
        }

        setupIcons();
        uiHandler.sendEmptyMessage(206);
    }


    /**
     * On IME_ACTION_DONE the field drops focus and hides the keyboard. Returning false leaves the
     * action to other handlers.
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        super.onEditorAction(view, actionId, event);
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            clearFocus();
            try
            {
                KeyboardHelper.setKeyboardVisible(getContext(), this, false);
            } catch (Exception e)
            {
                a_2.a(e);
            }
            uiHandler.sendEmptyMessage(205);
        }
        return false;
    }

    /**
     * Holds the view weakly, so messages still queued after the view is discarded neither keep it
     * alive nor act on it.
     */
    static class mUIHandler extends Handler
    {
        private final WeakReference<UMV3CustomEditText> viewRef;

        public mUIHandler(UMV3CustomEditText view)
        {
            viewRef = new WeakReference<UMV3CustomEditText>(view);
        }

        @Override
        public void handleMessage(Message msg)
        {
            UMV3CustomEditText view = viewRef.get();
            if (view == null)
            {
                return;
            }
            if (msg == null)
            {
                return;
            }
            // 205 redraws the view, 206 refreshes its drawable state
            int id = msg.what;
            if (id == 205)
            {
                view.invalidate();
            } else if (id == 206)
            {
                view.refreshDrawableState();
            }
        }
    }
}
