/*
 * Search field built on CustomEditText that widens to MATCH_PARENT with its normal padding while
 * focused or holding text, and shrinks to WRAP_CONTENT otherwise, with touchPadding on both sides.
 * Text and focus changes call setupIcons, and text and error changes set the textEmpty and
 * hasError flags that decide the extra drawable states. Redraws and drawable-state refreshes are
 * queued through mUIHandler as messages 205 and 206. The keyboard is shown when focus arrives and
 * hidden when it leaves, on Done, and on detach, and the clear button's listener forwards a
 * cleared-text event to the last TextWatcher added.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import androidx.core.view.MotionEventCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.synovo.um.android.CheckViewAttrs;
import net.synovo.um.android.util.KeyboardHelper;

import prirovan.ResIds;

/**
 * Text field that expands based on focus and text state to display an EditText element
 * and/or a clear button. Inflate from XML where you want the custom view to appear.
 */
public class SearchEditText extends CustomEditText {


	/**
	 * Appended together to the drawable state whenever the field has text or an error.
	 */
	private static final int[] extraDrawableStates = {
		ResIds.stateSearchActive,
		ResIds.stateSearchFilled
	};

	private boolean textEmpty = true;

	private boolean hasError = false;

	/**
	 * Padding captured in readAttributes and restored whenever the field expands.
	 */
	private int basePaddingLeft = 0;
	private int basePaddingRight = 0;
	/**
	 * Left and right padding while collapsed; 0 leaves the current padding as it is.
	 */
	private int touchPadding = 0;

	/**
	 * Holds only the most recent watcher passed to addTextChangedListener.
	 */
	TextWatcher userTextWatcher;

	/**
	 * Created during construction, so it binds to the constructing thread's Looper; the view has
	 * to be built on the UI thread for its messages to run there.
	 */
	private mUIHandler uiHandler = new mUIHandler(this);

	static class mUIHandler extends Handler {

		/**
		 * The weak reference keeps queued messages from holding the view alive; messages arriving
		 * after it is collected are dropped.
		 */
		private final WeakReference<SearchEditText> textRef;

		public mUIHandler(SearchEditText text) {
			textRef = new WeakReference<SearchEditText>(text);
		}

		@Override
		public void handleMessage(Message m) {
			if(textRef.get() != null) {

				SearchEditText text = textRef.get();
				if(m != null) {
					int what = -1;
					what = m.what;
					switch (what) {
					case 205: {
						text.invalidate();
						break;
					}
					case 206: {
						text.refreshDrawableState();
						break;
					}
					}
				}
			}
		}
	};


	/**
	 * Constructor
	 *
	 * @param ctx
	 */
	public SearchEditText(Context ctx) {
		super(ctx);
		// readAttributes runs after the field initialisers, so clearListener is already non-null
		// when registered.
		readAttributes(null);
	}


	/**
	 * Constructor
	 * @param ctx
	 * @param attrs
	 */
	public SearchEditText(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		readAttributes(attrs);
	}


	/**
	 * Constructor
	 *
	 * @param ctx
	 * @param attrs
	 * @param defStyle
	 */
	public SearchEditText(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		readAttributes(attrs);
	}


	@Override
	protected final void readAttributes(AttributeSet attrs) {
		super.readAttributes(attrs);

		final Context ctx = getContext();

		if(attrs != null && ctx != null) {
			TypedArray a = ctx.obtainStyledAttributes(attrs, CheckViewAttrs.SearchEditText);
			if(a != null) {
				touchPadding = a.getDimensionPixelOffset(CheckViewAttrs.SearchEditText_onTouchPadding,0);
				a.recycle();
			}
		}
		clearButtonEnabled = true;

		// Read after super.readAttributes, so padding set from XML is what setupIcons restores.
		basePaddingLeft = getPaddingLeft();
		basePaddingRight = getPaddingRight();

		setListener(clearListener);
	}


	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Reserves two extra slots for the pair of states that mergeDrawableStates writes below.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

		// Add extra states when there is text or an error
		if (!textEmpty || hasError) {
			mergeDrawableStates(drawableState, extraDrawableStates);
		}
		return drawableState;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Focus is requested on ACTION_DOWN before the superclass handles the touch; an exception
		// from the superclass is logged and the touch reported unhandled.
		if(event != null && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN)
			requestFocus();

		boolean retVal = false;
		try {
			retVal = super.onTouchEvent(event);
		} catch(Throwable t) {
			bo.app.a_2.a(t);
		}
		return retVal;
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		super.onFocusChange(v, hasFocus);

		setupIcons();

		// Update keyboard to reflect search visibility
		KeyboardHelper.setKeyboardVisible(getContext(), this, hasFocus);
	}


	@Override
	public void onTextChanged(EditText view, String text) {
		super.onTextChanged(view, text);
		updateEmptyState(text);
	}


	/**
	 * The flag feeds both the width chosen in setupIcons and the drawable state refreshed by
	 * message 206.
	 */
	private synchronized void updateEmptyState(String text) {
		// Update state & visibility of text
		if(TextUtils.isEmpty(text)) {
			textEmpty = true;
		} else {
			textEmpty = false;
		}
		setupIcons();

		if(uiHandler != null)
			uiHandler.sendEmptyMessage(206);
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearFocus();
		// Update keyboard to reflect search visibility
		KeyboardHelper.setKeyboardVisible(getContext(), this, false);
		// Drops clearListener so the superclass keeps no callback into this view after detach.
		setListener(null);
	}


	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		super.addTextChangedListener(watcher);
		userTextWatcher = watcher;
	}


	private void setupIcons() {

		ViewGroup.LayoutParams vlp = getLayoutParams();
		int pad_top = getPaddingTop();
		int pad_bottom = getPaddingBottom();

		// The view must already have layout params, that is belong to a parent, because their
		// width is written without a null check.
		if (hasFocus() || !textEmpty) {
			vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			setPadding(basePaddingLeft, pad_top,
					basePaddingRight, pad_bottom);
		} else {
			vlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			// With touchPadding 0 the current padding is kept when collapsing.
			if(touchPadding != 0)
				setPadding(touchPadding, pad_top,
						touchPadding, pad_bottom);
		}
		setLayoutParams(vlp);
		if(uiHandler != null)
			uiHandler.sendEmptyMessage(205);
	}

	@Override
	public void setError(CharSequence error) {
		super.setError(error);

		// Set error state
		if(error != null) {
			hasError = true;
		} else {
			hasError = false;
		}

		if(uiHandler != null)
			uiHandler.sendEmptyMessage(206);
	}

	private Listener clearListener = new Listener() {

		@Override
		public void didClearText() {
			if(userTextWatcher != null) {
				// A clear passes null instead of an Editable, so the watcher's afterTextChanged
				// must accept null.
				userTextWatcher.afterTextChanged(null);
			}
		}

	};


	/*
	 * @see android.widget.TextView#onEditorAction(int)
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The superclass result is discarded and false is returned for every action.
		super.onEditorAction(v, actionId, event);
		if(actionId==EditorInfo.IME_ACTION_DONE){
			// Drop focus and hide the keyboard when editing is done
			clearFocus();
			try {
				KeyboardHelper.setKeyboardVisible(getContext(), this, false);
			} catch (Exception e) {
				bo.app.a_2.a(e);
			}
			if(uiHandler != null)
				uiHandler.sendEmptyMessage(205);
		}
		return false;
	}


	// Back key clears focus before the IME handles it
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		boolean retval = false;
		// Only the key code is checked, so the down and the up event of one Back press each clear
		// focus and are consumed.
		if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			clearFocus();
			retval = true;
		} else {
			retval = super.onKeyPreIme(keyCode, event);
		}
		return retval;
	}
}
