/*
 * LinearLayout that gives itself an end margin of minus the measured width of its descendant with
 * id as.lh. The target is looked up after inflation, again on attach if still missing, and
 * forgotten on detach. updateMargin runs after every measure pass and on width changes, and
 * rewrites the layout params only when its own width or the target's differs from the values
 * cached at the last update.
 */
package net.synovo.um.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bo.app.as;

import net.synovo.um.android.CheckViewAttrs;

/**
 * LinearLayout that sets a negative end margin equal to the width of its target child view.
 */
public final class SliderLinearLayout extends LinearLayout {

	// Target view whose width sets the end margin
	private View marginTarget = null;

	// Own measured width at the last margin update
	private int lastTargetWidth = -1;

	// Target view's measured width at the last margin update
	private int lastViewWidth = -1;

	public SliderLinearLayout(Context ctx) {
		super(ctx);
		readAttributes(null);
	}

	public SliderLinearLayout(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		readAttributes(attrs);
	}

	public SliderLinearLayout(Context ctx, AttributeSet attrs, int defStyleAttr) {
		super(ctx, attrs, defStyleAttr);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		if(attrs != null && getContext() != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.BaseView);
			if(a != null) {
				a.recycle();
			}
		}
	}

	@Override
	protected final void onFinishInflate() {
		super.onFinishInflate();
		// findViewById searches this layout and all its descendants, so the target may be nested.
		marginTarget = findViewById(as.lh);
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Height-only changes skip the update, since the margin depends only on widths.
		if(w != oldw) {
			updateMargin();
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measured widths are only set once super.onMeasure returns, so the update follows it.
		updateMargin();
	}

	@SuppressLint("NewApi")
	private synchronized void updateMargin() {

		StringBuilder l = new StringBuilder();
		l.append("SliderLinearLayout - setMargin");
		if(marginTarget == null) {
			logDebug(l.append(" - view is null").toString());
			return;
		} else {
			logDebug(l.toString());
		}

		int selfWidth = getMeasuredWidth();
		int targetWidth = marginTarget.getMeasuredWidth();

		//If either view has no size there's no point
		if(selfWidth <= 0 || targetWidth <= 0) return;

		boolean isFirstUpdate = false;
		if(lastTargetWidth == -1 || lastViewWidth == -1) {
			isFirstUpdate = true;
		}

		//If anything has changed
		boolean needsSize = isFirstUpdate;
		// The cache ends the loop setLayoutParams would start: it requests a new layout, whose
		// measure calls back here with the same widths and now changes nothing.
		if(lastTargetWidth != selfWidth || lastViewWidth != targetWidth) {
			needsSize = true;
		}

		if(needsSize) {
			lastTargetWidth = selfWidth;
			lastViewWidth = targetWidth;
			// Example: a target 120 px wide gives an end margin of -120.
			int negMargin = -1 * targetWidth;

			ViewGroup.LayoutParams params = getLayoutParams();
			ViewGroup.MarginLayoutParams marginParams = null;

			// Params without margins leave the margin untouched, though the widths above are still
			// cached.
			if(params != null && params instanceof ViewGroup.MarginLayoutParams) {
				marginParams = (ViewGroup.MarginLayoutParams) params;
			}

			if(marginParams != null) {
				int left = marginParams.leftMargin;
				int top = marginParams.topMargin;
				int bottom = marginParams.bottomMargin;

				// setMarginEnd exists from API 17 and follows layout direction; older versions set
				// the right margin and keep the other three.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					marginParams.setMarginEnd(negMargin);
				} else {
					marginParams.setMargins(left, top, negMargin, bottom);
				}

				setLayoutParams(marginParams);
			}
		}
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		logDebug("SliderLinearLayout - onAttachedToWindow");
		// Lazy evaluate of marginTarget, if it wasn't found in onFinishInflate
		if(marginTarget == null) {
			marginTarget = findViewById(as.lh);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		logDebug("SliderLinearLayout - onDetachedFromWindow");
		// onAttachedToWindow looks the target up again; the cached widths are kept, so an
		// unchanged size does not reapply the margin.
		marginTarget = null;
	}

	private static void logDebug(String message) {
		if(TextUtils.isEmpty(message)) return;
	}
}
