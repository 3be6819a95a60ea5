/*
 * An EditText that picks its text size from a list of allowed sizes so that the text stays within
 * 95% of the view width. The constructors build that list from the declared android:textSize, or
 * the current size, and thirteen dimension resources. Text changes, setText and width changes seen
 * in onMeasure all call resizeText. resizeText steps down the list as text grows too wide and
 * steps up as shorter text fits again. A global layout listener runs once to fix the minimum
 * height. Detaching clears the list and the listener, and attaching rebuilds the list if it is
 * empty.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.EditText;

import bo.app.a_2;

import java.util.ArrayList;

import net.synovo.um.android.CheckViewAttrs;

/*
 * This class makes the text in this view auto-resize to fit into the view.
 */
public final class AutoResizeEditText extends EditText {

	/**
	 * Stays -1 until initSizes sets it; resizeText does nothing while it is not positive.
	 */
	private int defaultTextSize = -1;
	/**
	 * Starting at -1 makes the first measure differ and trigger a resize; resizeText needs at
	 * least 1.
	 */
	private float viewWidth = -1;
	/**
	 * The comparison with the new length decides direction: growing is only tried when the text
	 * got shorter, and shrinking only when it got longer.
	 */
	private int lastTextLength = 0; // this will keep track of backspace and old
									// text length
	private ArrayList<Integer> textSizes = new ArrayList<Integer>();
	// may need to update this if perfect pixel width isn't achieved
	private float fillRatio = 0.95f;
	
	/**
	 * onFinishInflate runs only for views inflated from layout XML, so only those register the
	 * height-freezing listener.
	 */
	@Override
	protected final void onFinishInflate() {
		super.onFinishInflate();
		// freeze the height after the first layout so that resizing the text
		// does not change it
		if(getViewTreeObserver()!=null)
			getViewTreeObserver().addOnGlobalLayoutListener(
					layoutListener);
	}

	/**
	 * freezeHeight removes this listener, so it acts on the first global layout only.
	 */
	private OnGlobalLayoutListener layoutListener = new OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			freezeHeight();
		}
	};

	@Override
	protected final void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		// Null is passed through as null; resizeText treats null and empty text alike.
		String textString = text != null ? text.toString() : null;
		resizeText(textString);
	}

	@Override
	public final void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		String textString = text != null ? text.toString() : null;
		resizeText(textString);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();

		// The int width is compared with the stored float, so repeated measures at an unchanged
		// width do not recompute the size.
		if (width != viewWidth) {
			viewWidth = width;

			String textString = getText() != null ? getText().toString() : null;
			resizeText(textString);
		}
	}

	public AutoResizeEditText(Context context) {
		super(context);
		initSizes(null);
	}

	public AutoResizeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSizes(attrs);
	}

	public AutoResizeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSizes(attrs);
	}

	/**
	 * Keeps sizes above half the default and at most the default; for a 40px default, lowest is
	 * 20, so a 20px resource is dropped and 21 through 40 are kept. Any exception is swallowed and
	 * leaves the list as far as it was built.
	 */
	private void initSizes(AttributeSet attrs) {
		Context context = getContext();
		try {
			if (attrs != null && context != null) {
				TypedArray a = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.AutoResizeEditText);
				if (a != null) {
					defaultTextSize = a.getDimensionPixelSize(CheckViewAttrs.AutoResizeEditText_android_textSize, defaultTextSize);
					a.recycle();
				}
			}
			// A missing or non-positive attribute falls back to the size the view already has.
			if (defaultTextSize <= 0) {
				defaultTextSize = (int)getTextSize();
			}
			int textSize = defaultTextSize;
			Resources res = getResources();
			if (textSizes != null && textSize > 0 && res != null) {
				int lowest = textSize / 2;

				int size1 = (int) res.getDimension(a_2.ap);
				int size2 = (int) res.getDimension(a_2.an);
				int size3 = (int) res.getDimension(a_2.al);
				int size4 = (int) res.getDimension(a_2.ai);
				int size5 = (int) res.getDimension(a_2.ag);
				int size6 = (int) res.getDimension(a_2.ah);
				int size7 = (int) res.getDimension(a_2.af);
				int size8 = (int) res.getDimension(a_2.ak);
				int size9 = (int) res.getDimension(a_2.am);
				int size10 = (int) res.getDimension(a_2.ao);
				int size11 = (int) res.getDimension(a_2.aq);
				int size12 = (int) res.getDimension(a_2.ar);
				int size13 = (int) res.getDimension(a_2.aj);
				
				// Clearing first stops repeated calls, such as the one in onAttachedToWindow, from
				// adding duplicates.
				textSizes.clear();
				if (size1 > lowest && size1 <= textSize) {
					textSizes.add(size1);
				}
				if (size2 > lowest && size2 <= textSize) {
					textSizes.add(size2);
				}
				if (size3 > lowest && size3 <= textSize) {
					textSizes.add(size3);
				}
				if (size4 > lowest && size4 <= textSize) {
					textSizes.add(size4);
				}
				if (size5 > lowest && size5 <= textSize) {
					textSizes.add(size5);
				}
				if (size6 > lowest && size6 <= textSize) {
					textSizes.add(size6);
				}
				if (size7 > lowest && size7 <= textSize) {
					textSizes.add(size7);
				}
				if (size8 > lowest && size8 <= textSize) {
					textSizes.add(size8);
				}
				if (size9 > lowest && size9 <= textSize) {
					textSizes.add(size9);
				}
				if (size10 > lowest && size10 <= textSize) {
					textSizes.add(size10);
				}
				if (size11 > lowest && size11 <= textSize) {
					textSizes.add(size11);
				}
				if (size12 > lowest && size12 <= textSize) {
					textSizes.add(size12);
				}
				if (size13 > lowest && size13 <= textSize) {
					textSizes.add(size13);
				}
				// The default is always present, so resizeText can return to it, and it is
				// appended after the resource sizes.
				if (!textSizes.contains(textSize)) {
					// make sure the default is in the list
					textSizes.add(textSize);
				}
				logDebug("AutoResizeEditText - createSizeList - size of list="+textSizes.size());
				for (Integer size : textSizes) {
					logDebug("AutoResizeEditText - createSizeList - size="+size);
				}
			}
		} catch (Throwable t) {
			// do nothing
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A list cleared by a detach is rebuilt without attrs; defaultTextSize is already
		// positive, so the rebuilt list centres on the same default.
		if (textSizes != null && textSizes.isEmpty()) {
			initSizes(null);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The listener is removed with the method that matches the SDK level, because
		// removeOnGlobalLayoutListener exists only from Jelly Bean.
		if (textSizes != null) {
			textSizes.clear();
		}
		if(getViewTreeObserver()!=null){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			else
				getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}
	}

	/**
	 * get the size index
	 * @param txtSize text size in pixels
	 * @return index of the matching size, of the smaller neighbour, or -1
	 */
	private int indexOfSize(float txtSize) {
		// With sizes [30,36,40], 38 returns 1 (the smaller neighbour), 36 returns 1 (exact match),
		// and 25 or 50 return -1.
		if (textSizes != null && !textSizes.isEmpty() && txtSize >= 1) {
			int lastSize = -1;
			
			for (int index = 0; index < textSizes.size(); index++) {
				if (index > 1) {
					lastSize = textSizes.get(index - 1);
				}
				int currentSize = textSizes.get(index);
				if (txtSize == currentSize) {
					// found exact match
					return index;
				}
				if (txtSize > lastSize && txtSize < currentSize) {
					// found between 2 sizes so return the smaller one
					return index - 1;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Resize the text size to fit the view width
	 * @param text the current text
	 */
	private synchronized void resizeText(String text) {
		logDebug("AutoResizeEditText - notifyDataChanged="+text);
		TextPaint textPaint = new TextPaint(getPaint());
		// only resize once the view has a width and a default size is known
		if (viewWidth >= 1 && defaultTextSize > 0) {
			// For a 400px wide view the target is 380px.
			float targetWidth = viewWidth * fillRatio;
			float currentTextSize = this.getTextSize();
			// Empty text restores the default size and resets the length, so the next typed
			// character counts as growth.
			if (TextUtils.isEmpty(text)) {
				lastTextLength = 0;
				if (currentTextSize != defaultTextSize) {
					this.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
				}
			} else {
				// The width is measured with a copy of the view's paint at its current size.
				float textWidth = textPaint.measureText(text);
				float currentTextLength = text.length();
				//-----------------------------
				logDebug("AutoResizeEditText - currentTextSize="+currentTextSize);
				int currentTextSizeIndex = indexOfSize(currentTextSize);
				logDebug("AutoResizeEditText - currentTextSizeIndex="+currentTextSizeIndex);
				//----------------------------
				logDebug("AutoResizeEditText - textWidth="+textWidth);
				logDebug("AutoResizeEditText - viewWidth="+targetWidth);
				//---------------------------
				if (currentTextSizeIndex == -1) {
					// no index set for default or current size so re-set to
					// min .. or max
					int maxSize = -1, minSize = -1;
					int lastIndex = 0;
					if (textSizes == null || textSizes.isEmpty()) {
						lastIndex = -1;
					} else {
						lastIndex = textSizes.size()-1;
						maxSize = textSizes.get(lastIndex);
						minSize = textSizes.get(0);
					}
					// Out-of-range sizes are clamped to the last or first entry; a size that is
					// inside the range but unmatched keeps -1, and no size is applied.
					if (currentTextSize > maxSize) {
						currentTextSize = maxSize;
						currentTextSizeIndex = lastIndex;
					} else if (currentTextSize < minSize) {
						currentTextSize = minSize;
						currentTextSizeIndex = 0;
					}
					logDebug("AutoResizeEditText - set default - textsize="+currentTextSize);
					logDebug("AutoResizeEditText - set default - textsize index="+currentTextSizeIndex);
				}
				
				//-------------------------------------
				if (currentTextSizeIndex >= 0 && currentTextSizeIndex < textSizes.size()) {
					// Tries each larger size in turn, keeping the last one that fits, and stops
					// after the first one that overflows or at the end of the list.
					if (textWidth < targetWidth && currentTextLength < lastTextLength) {
						// grow
						for (int index = currentTextSizeIndex + 1; index < textSizes.size() && textWidth < targetWidth; index++) {
							logDebug("AutoResizeEditText - index="+index);
							textPaint = new TextPaint(getPaint());
							float nextTextSize = textSizes.get(index);
							textPaint.setTextSize(nextTextSize);
							textWidth = textPaint.measureText(text);
							if (textWidth <= targetWidth) {
								currentTextSize = nextTextSize;
							}
						}
					} else if (textWidth > targetWidth && currentTextLength > lastTextLength) {
						// shrink
						for (int index = currentTextSizeIndex - 1; index >= 0 && textWidth > targetWidth; index--) {
							logDebug("AutoResizeEditText - index="+index);
							textPaint = new TextPaint(getPaint());
							// Steps down until the text fits or index 0 is reached; at index 0 the
							// smallest size is applied even if the text is still too wide. With
							// [30,36,40] and 420px text at 40 against a 380px target, trying 36 at
							// 378px stops there.
							currentTextSize = textSizes.get(index);
							textPaint.setTextSize(currentTextSize);
							textWidth = textPaint.measureText(text);
						}
					}
					logDebug("AutoResizeEditText - after -currentTextSize="+currentTextSize);
					// apply the chosen size
					this.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
	
					// keep the cursor at the end of the text
					try {
						// Keeps the cursor at the end of the text after the size change.
						this.setSelection(text.length());
					} catch (Throwable t) {
						a_2.a(t);
					}
					// Recorded only when a size was applied, so it is the baseline for the next
					// grow or shrink decision.
					lastTextLength = text.length();
				}
			}
		}
	}

	/**
	 * Divides by the display density, so 96px at density 3.0 gives 32; it returns -1 when the
	 * resources or metrics are missing or anything throws.
	 */
	private float pixelsToDp(float pixels) {
		float dp = -1;
		try {
			if (getResources() != null && getResources().getDisplayMetrics() != null) {
				float density = getResources().getDisplayMetrics().density;
				dp = pixels / density;
			}
		} catch (Throwable e) {
			// do nothing
		}
		return dp;
	}

	/**
	 * Set a minimum height based on the measured height of the view during a
	 * global layout. This is used to prevent "jumping" of the view's height
	 * based on auto-resizing measurement changes.
	 */
	final synchronized void freezeHeight() {
		// Removing the listener first makes this a one-shot; the positive measured height then
		// becomes the minimum, so smaller text sizes do not shrink the view.
		if(getViewTreeObserver()!=null){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			else
				getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}
		int measuredHeight = getMeasuredHeight();
		if (measuredHeight > 0) {
			setMinHeight(measuredHeight);
		}
	}

	// debug output is disabled
	private static void logDebug(String message) {
		if (TextUtils.isEmpty(message)) {
		}
	}
}
