/*
 * Picks a text size from a list of preset pixel sizes so a TextView's text fits the space left
 * after padding and compound drawables. The constructors read the two adjust flags and the
 * starting size, then build presetTextSizes. onMeasure, onSizeChanged and a one-shot global layout
 * listener all pass the view's size to updateSize. updateSize stores the free width and height in
 * fields and calls resizeText only when they change. resizeText runs the width and/or height
 * search, each stepping through presetTextSizes from the current size's index, and applies the
 * smaller result.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;

import bo.app.a_2;
import net.synovo.um.android.CheckViewAttrs;

@SuppressWarnings("deprecation")
public class AutoResizeTextView extends TextView {

	/**
	 * When this equals getId(), the measuring steps pass their values to a_2.c; the -1 check comes
	 * first so a view with no id never matches.
	 */
	private int debugViewId = -1;
	/**
	 * Set from XML attributes only; resizeText does nothing unless at least one of the two flags
	 * is true.
	 */
	private boolean enableAutoWidth = false;
	private boolean enableAutoHeight = false;
	/**
	 * Pixels left for text after padding and drawables; -1 until updateSize sees a positive width
	 * and height, and resizeText returns early while either is below 1.
	 */
	private float availableWidth = -1;
	private float availableHeight = -1;
	/**
	 * Candidate sizes in pixels, in the order loadAttributes reads them; both searches move one
	 * index at a time from the current size's index.
	 */
	private ArrayList<Integer> presetTextSizes = new ArrayList<Integer>();
	/**
	 * Starting size in pixels, from android:textSize or else getTextSize(); restored whenever the
	 * text is empty.
	 */
	private int originalTextSize = -1;

	/**
	 * Registered in onFinishInflate and removed by handleGlobalLayout once the view has a size, or
	 * on detach.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			handleGlobalLayout();
		}
	};

	/**
	 * With no attributes both adjust flags stay false, so resizeText returns at once, though
	 * presets are still built from getTextSize().
	 */
	public AutoResizeTextView(Context context) {
		super(context);
		loadAttributes(null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(attrs);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(attrs);
	}
	
	/**
	 * Any Throwable goes to a_2.a, leaving the fields as far as they were set before it was
	 * thrown.
	 */
	private void loadAttributes(AttributeSet attrs) {
		Context context = getContext();
		try {
			if (attrs != null && context != null) {
				TypedArray typedArray = context.obtainStyledAttributes(attrs, CheckViewAttrs.AutoResizeTextView);
				if (typedArray != null) {
					enableAutoWidth = typedArray.getBoolean(CheckViewAttrs.AutoResizeTextView_enableAutoWidthAdjust, false);
					enableAutoHeight = typedArray.getBoolean(CheckViewAttrs.AutoResizeTextView_enableAutoHeightAdjust, false);
					// The current -1 is the default, so a missing attribute leaves it at -1 and
					// the check below falls back to getTextSize().
					originalTextSize = typedArray.getDimensionPixelSize(CheckViewAttrs.AutoResizeTextView_android_textSize, originalTextSize);
					typedArray.recycle();
				}
			}
			if (originalTextSize <= 0) {
				originalTextSize = (int)getTextSize();
			}
			if (presetTextSizes != null && originalTextSize > 0) {
				// Integer division: an original of 40 or 41 px gives 20, so a preset is kept only
				// from 21 up to the original size.
				int minTextSize = originalTextSize / 2;
				// Each dimension is truncated by the int cast, so 15.75 px becomes 15.
				int textSizePreset1 = (int)getResources().getDimension(a_2.ap);
				int textSizePreset2 = (int)getResources().getDimension(a_2.an);
				int textSizePreset3 = (int)getResources().getDimension(a_2.al);
				int textSizePreset4 = (int)getResources().getDimension(a_2.ai);
				int textSizePreset5 = (int)getResources().getDimension(a_2.ag);
				int textSizePreset6 = (int)getResources().getDimension(a_2.ah);
				int textSizePreset7 = (int)getResources().getDimension(a_2.af);
				int textSizePreset8 = (int)getResources().getDimension(a_2.ak);
				int textSizePreset9 = (int)getResources().getDimension(a_2.am);
				int textSizePreset10 = (int)getResources().getDimension(a_2.ao);
				int textSizePreset11 = (int)getResources().getDimension(a_2.aq);
				int textSizePreset12 = (int)getResources().getDimension(a_2.ar);
				int textSizePreset13 = (int)getResources().getDimension(a_2.aj);
				// Cleared so the list holds only the sizes chosen in this pass.
				presetTextSizes.clear();
				// Each preset is kept only when strictly above the minimum and at most the
				// original; equal presets are each added.
				if (textSizePreset1 > minTextSize && textSizePreset1 <= originalTextSize) {
					presetTextSizes.add(textSizePreset1);
				}
				if (textSizePreset2 > minTextSize && textSizePreset2 <= originalTextSize) {
					presetTextSizes.add(textSizePreset2);
				}
				if (textSizePreset3 > minTextSize && textSizePreset3 <= originalTextSize) {
					presetTextSizes.add(textSizePreset3);
				}
				if (textSizePreset4 > minTextSize && textSizePreset4 <= originalTextSize) {
					presetTextSizes.add(textSizePreset4);
				}
				if (textSizePreset5 > minTextSize && textSizePreset5 <= originalTextSize) {
					presetTextSizes.add(textSizePreset5);
				}
				if (textSizePreset6 > minTextSize && textSizePreset6 <= originalTextSize) {
					presetTextSizes.add(textSizePreset6);
				}
				if (textSizePreset7 > minTextSize && textSizePreset7 <= originalTextSize) {
					presetTextSizes.add(textSizePreset7);
				}
				if (textSizePreset8 > minTextSize && textSizePreset8 <= originalTextSize) {
					presetTextSizes.add(textSizePreset8);
				}
				if (textSizePreset9 > minTextSize && textSizePreset9 <= originalTextSize) {
					presetTextSizes.add(textSizePreset9);
				}
				if (textSizePreset10 > minTextSize && textSizePreset10 <= originalTextSize) {
					presetTextSizes.add(textSizePreset10);
				}
				if (textSizePreset11 > minTextSize && textSizePreset11 <= originalTextSize) {
					presetTextSizes.add(textSizePreset11);
				}
				if (textSizePreset12 > minTextSize && textSizePreset12 <= originalTextSize) {
					presetTextSizes.add(textSizePreset12);
				}
				if (textSizePreset13 > minTextSize && textSizePreset13 <= originalTextSize) {
					presetTextSizes.add(textSizePreset13);
				}
				// Puts the starting size in the list so a search beginning at the original size
				// has an index to start from.
				if (!presetTextSizes.contains(originalTextSize)) {
					presetTextSizes.add(originalTextSize);
				}
			}
		}
		catch (Throwable t) {
			a_2.a(t);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Skips the listener in the layout editor preview.
		if (!isInEditMode()) {
			ViewTreeObserver vto = getViewTreeObserver();
			if (vto != null) {
				vto.addOnGlobalLayoutListener(layoutListener);
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
	    super.onDetachedFromWindow();
	    
	    // removeOnGlobalLayoutListener exists from Jelly Bean (API 16); older releases only have
	    // removeGlobalOnLayoutListener.
	    if (getViewTreeObserver() != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			}
			else {
				getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
			}
		}
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super must run first so getMeasuredWidth and getMeasuredHeight hold this pass's values.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (debugViewId != -1 && getId() == debugViewId) {
			a_2.c("AutoResizeTextView - onMeasure - getMeasuredWidth="+getMeasuredWidth(), 5);
			a_2.c("AutoResizeTextView - onMeasure - getMeasuredHeight="+getMeasuredHeight(), 5);
		}
		// Runs on every measure pass; updateSize returns without resizing when the free space is
		// unchanged, so a repeat pass with the same size does no work.
		updateSize(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a real change in either dimension leads to updateSize.
		if (w != oldw || h != oldh) {
			if (debugViewId != -1 && getId() == debugViewId) {
				a_2.c("AutoResizeTextView - onSizeChanged - w="+w, 5);
				a_2.c("AutoResizeTextView - onSizeChanged - h="+h, 5);
			}
			updateSize(w, h);
		}
	}

	/**
	 * Divides a pixel size by the display density. For example, 48 px at density 2.0 gives 24.
	 * Returns -1 when resources or display metrics are missing or the lookup throws.
	 */
	private float pixelsToDp(float pixelValue) 
	{
		float pixelsToDp = -1;
		try {
			if (getResources() != null && getResources().getDisplayMetrics() != null) {
				float densityMetric = getResources().getDisplayMetrics().density;
			    pixelsToDp = pixelValue / densityMetric;
			}
		}
		catch (Throwable t) {}
		return pixelsToDp;
	}

	private synchronized void updateSize(int newWidth, int newHeight) {
		if (debugViewId != -1 && getId() == debugViewId) {
			a_2.c("AutoResizeTextView - onDataSetChanged - newWidth="+newWidth, 5);
			a_2.c("AutoResizeTextView - onDataSetChanged - newHeight="+newHeight, 5);
		}

		// getMinHeight lifts a short height, e.g. newHeight 0 with minHeight 48 gives 48.
		int minHeight = getMinHeight();
		if (debugViewId != -1 && getId() == debugViewId) {
			a_2.c("AutoResizeTextView - onDataSetChanged - minHeight="+minHeight, 5);
		}
		
		int finalHeight = Math.max(newHeight, minHeight);

		// Negative sizes end the update with the stored space and text size left as they were.
		if (newWidth < 0 || finalHeight < 0) {
			return;
		}

		int compoundDrawablesPadding = 0;
		int drawableWidth = 0;
		int drawableHeight = 0;
		int drawablePadding = 0;
		
		Drawable[] compoundDrawables = getCompoundDrawables();
		// getCompoundDrawables returns left, top, right, bottom in that order.
		if (compoundDrawables != null && compoundDrawables.length == 4) {
			Drawable leftDrawable = compoundDrawables[0];
			Drawable topDrawable = compoundDrawables[1];
			Drawable rightDrawable = compoundDrawables[2];
			Drawable bottomDrawable = compoundDrawables[3];
			// Only intrinsic sizes are added; drawablePadding and compoundDrawablesPadding stay 0
			// here.
			if (leftDrawable != null && leftDrawable.getIntrinsicWidth() > 0) {
				drawableWidth = drawableWidth + leftDrawable.getIntrinsicWidth() + drawablePadding;
			}
			if (rightDrawable != null && rightDrawable.getIntrinsicWidth() > 0) {
				drawableWidth = drawableWidth + rightDrawable.getIntrinsicWidth() + drawablePadding;
			}
			if (topDrawable != null && topDrawable.getIntrinsicHeight() > 0) {
				drawableHeight = drawableHeight + topDrawable.getIntrinsicHeight() + drawablePadding;
			}
			if (bottomDrawable!= null && bottomDrawable.getIntrinsicHeight() > 0) {
				drawableHeight = drawableHeight + bottomDrawable.getIntrinsicHeight() + drawablePadding;
			}
		}

		int textPaddingHorizontal = getCompoundPaddingLeft() + getCompoundPaddingRight() + compoundDrawablesPadding;
		int textPaddingVertical = getCompoundPaddingTop() + getCompoundPaddingBottom() + compoundDrawablesPadding;
		// Example: newWidth 300, compound padding 16 and 16, a 24 px left drawable: 300 - 32 - 24
		// = 244.
		int availableWidth = newWidth - textPaddingHorizontal - drawableWidth;
		int availableHeight = finalHeight - textPaddingVertical - drawableHeight;

		boolean sizeChanged = false;
		// A non-positive result keeps the previous stored values and skips the resize.
		if (availableWidth > 0 && availableHeight > 0) {
			// The float fields start at -1, so the first positive space always counts as a change.
			if (this.availableWidth != availableWidth || this.availableHeight != availableHeight) {
				// The fields keep the width and height left for the text, and the fit searches
				// measure against these values.
				this.availableWidth = Integer.valueOf(availableWidth);
				this.availableHeight = Integer.valueOf(availableHeight);
				sizeChanged = true;
			}
		}
		if (sizeChanged) {
			resizeText();
		}
	}

	/**
	 * The listener is removed only after a positive measured size, so it keeps firing on each
	 * layout until the view has one, then calls updateSize once.
	 */
	private synchronized void handleGlobalLayout() {
		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();
		if (measuredWidth > 0 && measuredHeight > 0) {
			if (getViewTreeObserver() != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
				}
				else {
					getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
				}
			}
			if (debugViewId != -1 && getId() == debugViewId) {
				a_2.c("AutoResizeTextView - onHandleGlobalLayout - getMeasuredWidth()="+getMeasuredWidth(), 5);
				a_2.c("AutoResizeTextView - onHandleGlobalLayout - getMeasuredHeight()="+getMeasuredHeight(), 5);
			}
			updateSize(getMeasuredWidth(), getMeasuredHeight());
		}
	}
	
	/**
	 * Returns the index of an exact match, or the index before the first preset above textSize
	 * when the value falls between. With presets 20, 24, 30, 36: 30 gives 2, 27 gives 1 (at i = 2,
	 * 27 lies between 24 and 30), 15 gives -1 at i = 0, and 40 matches nothing and gives -1. Sizes
	 * below 1 give -1.
	 */
	private int indexOfTextSize(float textSize) {
		int index = -1;
		if (presetTextSizes != null && (presetTextSizes == null || !presetTextSizes.isEmpty()) && textSize >= 1) {
			for (int i = 0; i < presetTextSizes.size(); i++) {
				int tempTextSize = -1;
				if (i > 1) {
					tempTextSize = presetTextSizes.get(i - 1);	
				}
				int targetTextSize = presetTextSizes.get(i);
				if (textSize == targetTextSize) {
					return i;
				}
				else if (textSize > tempTextSize && textSize < targetTextSize) {
					return i - 1;
				}
			}
		}
		return index;
	}
	
	private synchronized void resizeText() {
		if (!enableAutoHeight && !enableAutoWidth) {
			return;
		}

		// Requires updateSize to have stored a positive space first.
		if (availableWidth < 1 || availableHeight < 1) {
			return;
		}

		String text = null;
		CharSequence tempText = getText();
		// Only a plain String is searched; any other CharSequence leaves text null and is handled
		// like empty text.
		if (tempText != null && (tempText instanceof String)) {
			text = (String)tempText;
		}

		float currentTextSize = -1;
		if (debugViewId != -1 && getId() == debugViewId) {
			a_2.c("AutoResizeTextView - resize - original textSize="+originalTextSize, 5);
		}
		// Empty text resets to the original size rather than keeping a shrunken one.
		if (TextUtils.isEmpty(text)) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
		}
		else {
			float textSizeFitWidth = -1;
			if (enableAutoWidth) {
				textSizeFitWidth = getTextSizeFitWidth(text);
			}
			float textSizeFitHeight = -1;
			if (enableAutoHeight) {
				textSizeFitHeight = getTextSizeFitHeight(text);
			}
			if (debugViewId != -1 && getId() == debugViewId) {
				a_2.c("AutoResizeTextView - resize - textSizeFitWidth="+textSizeFitWidth, 5);
				a_2.c("AutoResizeTextView - resize - textSizeFitHeight="+textSizeFitHeight, 5);
			}
			// Width 30 and height 24 give 24; if an enabled search returns -1 while the other is
			// positive, the other's result is used; if no branch matches, the size stays
			// unchanged.
			if (textSizeFitWidth == -1 && textSizeFitHeight > 0) {
				currentTextSize = textSizeFitHeight;	
			}
			else if (textSizeFitWidth > 0 && textSizeFitHeight == -1) {
				currentTextSize = textSizeFitWidth;	
			}
			else if (textSizeFitWidth > 0 && textSizeFitHeight > 0) {
				currentTextSize = Math.min(textSizeFitWidth, textSizeFitHeight);
			}
			if (debugViewId != -1 && getId() == debugViewId) {
				a_2.c("AutoResizeTextView - resize - newTextSize="+currentTextSize, 5);
			}
			if (currentTextSize > 0) {
				setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
			}
		}
	}

	/**
	 * Measures the text as a single line at the current size. While it is narrower than the stored
	 * width, it steps up the presets and stops at the first one whose width reaches the target,
	 * keeping the size before it if that one is wider than the target.
	 * While it is wider, it steps down. Running off the top returns the last size tried; running
	 * off the bottom keeps the lowest preset tried.
	 */
	private synchronized float getTextSizeFitWidth(String text)
	{
		float textSizeFitWidth = -1;
		// Reads the stored free width, not the view's full width.
		float targetWidth = Float.valueOf(availableWidth);

		if (TextUtils.isEmpty(text) || targetWidth < 1) {
			return textSizeFitWidth;
		}
		// Measures on a copy so trying other sizes never changes the view's own paint.
		TextPaint paint = new TextPaint(getPaint());
		float textSizeTemp = getTextSize();
		float textWidthTemp = paint.measureText(text);

		// If the current size has no index, -1 is returned and resizeText ignores the width.
		int currentTextSizeIndex = indexOfTextSize(textSizeTemp);
		if (currentTextSizeIndex < 0 || currentTextSizeIndex >= presetTextSizes.size()) {
			return textSizeFitWidth;
		}
		int targetTextSizeIndex = Integer.valueOf(currentTextSizeIndex);
		
		if (textWidthTemp < targetWidth) {
			// Example: target 200, presets 20, 24, 30, current 20 measures 150; 24 measures 180;
			// 30 measures 225, so the loop ends and 24 is kept.
			float fittingTextSize = textSizeTemp;
			while (textWidthTemp < targetWidth) {
				targetTextSizeIndex++;
				if (targetTextSizeIndex >= presetTextSizes.size()) {
					textSizeFitWidth = textSizeTemp;
					return textSizeFitWidth;
				}
				fittingTextSize = textSizeTemp;
				// A fresh copy each step picks up the view's current typeface and flags before the
				// size is set.
				paint = new TextPaint(getPaint());
				textSizeTemp = presetTextSizes.get(targetTextSizeIndex);
				paint.setTextSize(textSizeTemp);
				textWidthTemp = paint.measureText(text);
			}
			if (textWidthTemp > targetWidth) {
				textSizeTemp = fittingTextSize;
			}
		}
		else if (textWidthTemp > targetWidth) {
			while (textWidthTemp > targetWidth) {
				targetTextSizeIndex--;
				// Below index 0 the loop stops with the lowest preset tried, even if it is still
				// too wide.
				if (targetTextSizeIndex < 0) {
					break;
				}
				paint = new TextPaint(getPaint());
				textSizeTemp = presetTextSizes.get(targetTextSizeIndex);
				paint.setTextSize(textSizeTemp);
				textWidthTemp = paint.measureText(text);
			}
		}

		textSizeFitWidth = textSizeTemp;

		return textSizeFitWidth;
	}

	/**
	 * Wraps the text with measureLayout at the stored free width and compares its height with the
	 * stored free height, stepping through presets like the width search.
	 */
	private synchronized float getTextSizeFitHeight(String text) 
	{
		float textSizeFitHeight = -1;
		float measuredHeight = Float.valueOf(availableHeight);

		if (TextUtils.isEmpty(text) || measuredHeight < 1) {
			return textSizeFitHeight;
		}
		float currentTextSize = getTextSize();
		// Measured first at the current size to pick the search direction.
		int[] layoutDimensions = measureLayout(new TextPaint(getPaint()), text, (int)availableWidth);
		int textHeight = 0;
		// A null result leaves textHeight at 0, which sends the search upward.
		if (layoutDimensions != null && layoutDimensions.length == 2) {
			textHeight = layoutDimensions[1];
		}

		int currentTextSizeIndex = indexOfTextSize(currentTextSize);
		if (debugViewId != -1 && getId() == debugViewId) {
			a_2.c("AutoResizeTextView - getTextSizeFitHeight - currentTextSize="+currentTextSize, 5);
			a_2.c("AutoResizeTextView - getTextSizeFitHeight - currentTextSizeIndex="+currentTextSizeIndex, 5);
		}
		if (currentTextSizeIndex < 0 || currentTextSizeIndex >= presetTextSizes.size()) {
			return textSizeFitHeight;
		}
		// Integer.valueOf auto-unboxes back to the same int, so the search starts at the current
		// index.
		int targetTextSizeIndex = Integer.valueOf(currentTextSizeIndex);
		float targetTextSize = currentTextSize;
		if (debugViewId != -1 && getId() == debugViewId) {
			a_2.c("AutoResizeTextView - getTextSizeFitHeight - textHeight="+textHeight, 5);
			a_2.c("AutoResizeTextView - getTextSizeFitHeight - measuredHeight="+measuredHeight, 5);
		}
		if (textHeight > measuredHeight) {
			while (textHeight > measuredHeight) {
				targetTextSizeIndex--;
				// Below index 0 the loop stops keeping the lowest preset tried, even if its height
				// still exceeds the space.
				if (targetTextSizeIndex < 0) {
					break;
				}
				TextPaint paint = new TextPaint(getPaint());
				targetTextSize = presetTextSizes.get(targetTextSizeIndex);
				paint.setTextSize(targetTextSize);
				layoutDimensions = measureLayout(paint, text, (int)availableWidth);
				if (layoutDimensions != null && layoutDimensions.length == 2) {
					textHeight = layoutDimensions[1];
				}
			}
		}
		else if (textHeight < measuredHeight) {
			// Example: free height 100, current 24 wraps to 80; 30 wraps to 96; 36 wraps to 120,
			// so 30 is kept.
			float fittingTextSize = targetTextSize;
			while (textHeight < measuredHeight) {
				targetTextSizeIndex++;
				// Past the last preset, the last size tried is returned even if it is still short
				// of the height.
				if (targetTextSizeIndex >= presetTextSizes.size()) {
					textSizeFitHeight = targetTextSize;
					return textSizeFitHeight;
				}
				fittingTextSize = targetTextSize;
				TextPaint paint = new TextPaint(getPaint());
				targetTextSize = presetTextSizes.get(targetTextSizeIndex);
				paint.setTextSize(targetTextSize);
				layoutDimensions = measureLayout(paint, text, (int)availableWidth);
				if (layoutDimensions != null && layoutDimensions.length == 2) {
					textHeight = layoutDimensions[1];
				}
			}
			if (textHeight > measuredHeight) {
				targetTextSize = fittingTextSize;
			}
		}

		textSizeFitHeight = targetTextSize;

		return textSizeFitHeight;
	}

	/**
	 * Returns the StaticLayout's width and height for the text wrapped at maxWidth, with line
	 * spacing multiplier 1, no extra spacing and font padding included; callers read only index 1.
	 */
	private static int[] measureLayout(TextPaint textPaint, String text, int maxWidth) 
    {
        int[] dimensions = null;
        
        // Empty text or a non-positive width returns null.
        if (!TextUtils.isEmpty(text) && maxWidth > 0) {
            dimensions = new int[2];
            try {
                StaticLayout layout = new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true /*includepad*/);
                dimensions[0] = layout.getWidth();
                dimensions[1] = layout.getHeight();
            }
            catch (Throwable t) {
            	a_2.a(t);
            }
        }
        
        return dimensions;
    }
}
