package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that keeps the drawable's aspect ratio when adjustViewBounds is
 * on and exactly one dimension has an exact size.
 */
public class AdjustableImageView extends ImageView {

	/**
	 * Has no initializer, so a value stored by a call made during the super constructor is kept.
	 * An initializer would reset it to false after super returns.
	 */
	private boolean adjustViewBounds;

	public AdjustableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdjustableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdjustableImageView(Context context) {
		super(context);
	}

	/**
	 * This method has to be overridden so that we can record the most recently
	 * set value for adjust view layout.
	 */
	@Override
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		this.adjustViewBounds = adjustViewBounds;
		// Call the super to keep ImageView behavior that we aren't overriding.
		super.setAdjustViewBounds(adjustViewBounds);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();

		// If there's no drawable, just measure
		if (d == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		// adjustViewBounds is on: keep the drawable's aspect ratio
		else if (adjustViewBounds) {

			int drawableWidth = d.getIntrinsicWidth();
			int drawableHeight = d.getIntrinsicHeight();

			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);

			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);

			// The two branches are here in case in one dimension, a defined
			// size is set (i.e. a specific height) and the view needs to
			// investigate if it may have to resize the other dimension to
			// maintain the aspect ratio.
			if (heightMode == MeasureSpec.EXACTLY
					&& widthMode != MeasureSpec.EXACTLY) {

				// Integer division by the intrinsic height, so a positive intrinsic size is
				// expected. Example: a 200x100 drawable with an exact height of 50 gives width
				// 100.
				int widthCandidate = (drawableWidth * heightSize)
						/ drawableHeight;
				// Under a parent that delays pressed state, the computed width is used uncapped.
				// Otherwise it is limited to the width spec size.
				if (isParentDelayingPress()) {
					setMeasuredDimension(widthCandidate, heightSize);
				} else {
					setMeasuredDimension(Math.min(widthCandidate, widthSize),
							Math.min(heightSize, heightSize));
				}

			} else if (widthMode == MeasureSpec.EXACTLY
					&& heightMode != MeasureSpec.EXACTLY) {

				// Example: an exact width of 300 and a 200x100 drawable give 150. It is capped by
				// the height spec size unless a parent delays pressed state.
				int heightCandidate = drawableHeight * widthSize
						/ drawableWidth;
				if (isParentDelayingPress()) {
					setMeasuredDimension(widthSize, heightCandidate);
				} else {
					setMeasuredDimension(Math.min(widthSize, widthSize),
							Math.min(heightCandidate, heightSize));
				}
			}
			// Neither or both dimensions are exact, so measure normally.
			else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Walks up the chain of parent view groups.
	 * 
	 * @return true if a parent view group delays its children's pressed
	 *         state, otherwise false.
	 */
	private boolean isParentDelayingPress() {
		// Stops at the first delaying ViewGroup, or when the chain reaches a parent that is not a
		// ViewGroup.
		boolean delay = false;
		ViewParent parent = getParent();
		while (parent instanceof ViewGroup) {
			ViewGroup parentGroup = (ViewGroup) parent;
			if (parentGroup.shouldDelayChildPressedState()) {
				delay = true;
				break;
			}
			parent = parent.getParent();
		}
		return delay;
	}
}
