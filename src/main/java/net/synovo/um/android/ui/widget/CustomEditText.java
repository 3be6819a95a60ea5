/*
 * EditText that shows a clear icon in the right compound-drawable slot while it is focused,
 * enabled and non-empty, and shows an error icon there in error mode. It registers itself as its
 * own touch, focus, long-click and editor-action listener, and as the callback of a
 * TextWatcherAdapter. The public setOnTouchListener and setOnFocusChangeListener only store the
 * caller's listener, which onTouch and onFocusChange then forward to. A tap on the clear icon
 * empties the text and notifies Listener. setError switches error mode and, when appearOnTrue is
 * false, also the field's visibility.
 */
package net.synovo.um.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;

import net.synovo.um.android.CheckViewAttrs;
import net.synovo.um.android.ui.adapter.TextWatcherAdapter;

@SuppressLint("ClickableViewAccessibility")
public class CustomEditText extends EditText implements View.OnFocusChangeListener, View.OnLongClickListener, View.OnTouchListener, TextView.OnEditorActionListener, TextWatcherAdapter.Callback {

	/**
	 * Called after a tap on the clear icon has emptied the text.
	 */
	public interface Listener {
		public void didClearText();
	}

	private Drawable clearIcon;
	private Drawable errorIcon;
	/**
	 * True only while the clear icon, not the error icon, occupies the right slot; onTouch checks
	 * it so that tapping the error icon does not clear the text.
	 */
	private boolean clearIconShown = false;
	private boolean errorMode = false;
	/** Set by subclasses that offer the clear button (SearchEditText). */
	protected boolean clearButtonEnabled = false;
	private Listener listener;
	private Context context = null;
	/**
	 * Listeners supplied by callers. The listeners actually registered on the view are this
	 * object, which forwards events to these.
	 */
	private OnTouchListener touchListener;
	private OnFocusChangeListener focusListener;
	private TextWatcherAdapter textWatcher;
	
	/**
	 * When true, the IME Done action drops focus and hides the soft keyboard.
	 */
	protected boolean autoDropKey = false;
	
	private TextView warningView = null;
	private String warningMessage = null;

	/**
	 * Read from the appearOnTrue attribute, default true. When false, setError(true) makes the
	 * field VISIBLE and setError(false) makes it GONE.
	 */
	private boolean appearOnTrue = true;	
	
	/**
	 * There are no attributes to read, so icons and self-listeners are set up directly; the other
	 * constructors reach setupIcons through readAttributes.
	 */
	public CustomEditText(Context context) {
		super(context);
		this.context = context;
		setupIcons();
	}

	public CustomEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		readAttributes(attrs);
	}

	public CustomEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		readAttributes(attrs);
	}

	public void setListener(final Listener listener) {
		this.listener = listener;
	}

	/**
	 * Errors while reading attributes are caught, so setupIcons still runs afterwards; the icons
	 * and self-registered listeners depend on it.
	 */
	protected void readAttributes(AttributeSet attrs) {
		try {
			if (context != null && attrs != null) {
				TypedArray typedArray = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.CustomEditText);
				if (typedArray != null) {
					appearOnTrue  = typedArray.getBoolean(CheckViewAttrs.CustomEditText_appearOnTrue, true);
					typedArray.recycle();
				} 
			}
		} catch (Exception exception) {
			a_2.a(exception);
		}
		setupIcons();
	}

	private void setupIcons() {

		try {
			// Have a cross icon?
			clearIcon = getCompoundDrawables()[2];
			
			// Index 2 is the right-hand compound drawable. One set from XML is reused as the clear
			// icon; otherwise the drawable with resource id ao.aS is loaded.
			if (clearIcon == null) {
				try {
					clearIcon = getResources().getDrawable(ao.aS);
				}catch (Throwable e) {

				}
				
			}
			
			if (errorIcon == null) {
				try {
					errorIcon = getResources().getDrawable(ao.aV);
				} catch (Throwable e) {

				}
			}

			// Place an unobtrusive cross
			clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
			// Bounds must be set explicitly because setCompoundDrawables draws with each
			// drawable's current bounds.
			errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());

			// Hide the icon first
			setClearIconVisible(false);

			// super is called because this class overrides these setters to only store the
			// caller's listener; calling them on this would register nothing on the view.
			super.setOnTouchListener(this);
			super.setOnFocusChangeListener(this);
			super.setOnLongClickListener(this);
			super.setOnEditorActionListener(this);
			// The adapter is created with this as its callback, which receives edits in
			// onTextChanged.
			textWatcher = new TextWatcherAdapter(this, this);
			addTextChangedListener(textWatcher);
			
		} catch (Exception e) {
			
		}
		
	}

	@Override
	public void setOnTouchListener(final OnTouchListener t) {
		touchListener = t;
	}

	@Override
	public void setOnFocusChangeListener(final OnFocusChangeListener f) {
		focusListener = f;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		boolean result = true;
		
		// Hit test on ACTION_UP: x must lie right of width minus right padding minus icon width.
		// For example, with width 400, padding 16 and icon 48, x greater than 336 clears the text.
		if (getCompoundDrawables()[2] != null && motionEvent.getAction() == MotionEvent.ACTION_UP
				&& motionEvent.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) && clearIconShown) {
			clearFocus();
			TextKeyListener.clear(getText());
			setSelection(0);
			this.requestFocus();
			
			// reset keyboard mode so it doesn't revert to ALL CAPS
			setInputType(getInputType());
			if (listener != null) {
				listener.didClearText();
			}
		} else {
			// Any other touch goes to the caller's listener. Without one, false is returned so
			// EditText's own touch handling still runs.
			result = touchListener != null ? touchListener.onTouch(view, motionEvent) : false;
		}
		return result;
	}

	
	@Override
	public void onFocusChange(final View view, final boolean hasFocus) {
		if (hasFocus) {
			// On gaining focus, the clear icon appears only if there is text.
			setClearIconVisible(!TextUtils.isEmpty(getText()) ? true : false);
			if(warningView != null && errorMode && warningMessage != null && !warningMessage.isEmpty()){
				// showing the warning on focus is not implemented
			}
		} else {
			// Losing focus removes the clear icon (the error icon stays in error mode) and hides a
			// visible warning view.
			setClearIconVisible(false);
			if(warningView != null && warningView.getVisibility() == View.VISIBLE){
				warningView.clearAnimation();
				warningView.setVisibility(View.GONE);
			}
		}
		
		if (focusListener != null) {
			focusListener.onFocusChange(view, hasFocus);
		}
	}

	@Override
	public void onTextChanged(EditText view, String s) {
		// Any framework error text is dropped as soon as the user edits.
		if(view != null && s != null){
			if(view.getError() != null){
				view.setError(null);
			}
		}
    	setClearIconVisible(!TextUtils.isEmpty(s));
	}

	/**
	 * Picks the right-slot drawable: the clear icon if requested and the view is focused and
	 * enabled; otherwise the error icon if error text or errorMode is set; otherwise none. The
	 * other three slots are kept.
	 */
	protected void setClearIconVisible(final boolean visible) {
		
		Drawable clearButtonImage = null;
		clearIconShown = false;
		if (visible && hasFocus() && isEnabled()) {
			clearButtonImage = clearIcon;
			clearIconShown = true;
		}
		
		if(clearButtonImage == null && (!TextUtils.isEmpty(getError()) || errorMode)){
			clearButtonImage = errorIcon;
		}

		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearButtonImage, getCompoundDrawables()[3]);
	}

	/**
	 * Reports every long click as handled, so TextView's default long-press handling is skipped.
	 */
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
	
	/**
	 * Entering error mode puts the error icon in the right slot and hides the clear icon; leaving
	 * it discards the stored warning message.
	 */
	public void setError(boolean error){
		this.errorMode = error;
		clearIconShown = false;
		Drawable errorIcon = null;
		if(error){
			errorIcon = this.errorIcon;
		} else { 
			warningMessage = null;
		}
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], errorIcon, getCompoundDrawables()[3]);
		
		if(!appearOnTrue){
			if(error){
				if(getVisibility() != View.VISIBLE){
					this.setVisibility(View.VISIBLE);
				}
			} else {
				if(getVisibility() != View.GONE){
					this.setVisibility(View.GONE);
				}				
			}
		}
	}
	
	/**
	 * The warning view stored here is the one hidden in onFocusChange when focus is lost.
	 */
	public void setError(boolean error, TextView warning, String message){
		setError(error);
		warningView = warning;
		warningMessage = message;
	}
	
	public void setWarningMessage(String message){
		warningMessage = message;
	}

	public boolean getErrorMode(){
		return errorMode;
	}

	public void setAutoDropKey(boolean autoDrop){
		autoDropKey = autoDrop;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Acts only on Done with autoDropKey set. Returning false lets TextView's default
		// editor-action handling still run.
		if(actionId == EditorInfo.IME_ACTION_DONE && autoDropKey){
    		this.clearFocus();
    		try{
    			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(getWindowToken(), 0);
    		} catch (Exception e){
    			a_2.a(e);
    		}
    	}
		return false;
	}
}
