package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * If layout has nested layouts, this layout will scale them all, which means
 * child elements will not lose relative positioning
 */
public class ScaledRelativeLayout extends BaseRelativeLayout {

	private float scale = 1.0f;

	public ScaledRelativeLayout(Context context) {
		super(context);
	}

	public ScaledRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaledRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Takes effect on the next draw. 1.0 leaves the content unscaled.
	 */
	public void setScaleBoth(float scale) {
		this.scale = scale;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// The pivot is the view centre. For example, 0.5 on a 200x100 view shrinks the content
		// toward (100,50).
		canvas.scale(scale, scale, viewWidth / 2, viewHeight / 2);
		super.onDraw(canvas); // Original draw implementation
	}
}
