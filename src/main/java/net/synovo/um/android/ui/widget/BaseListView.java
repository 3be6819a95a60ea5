/*
 * ListView that either grows to its full content height or caps its height at an XML maximum.
 * Expanded mode takes precedence over the cap, and setExpanded switches modes at runtime.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import bo.app.a_2;

import net.synovo.um.android.CheckViewAttrs;

public final class BaseListView extends ListView {
	private boolean expanded = false;
	/**
	 * Pixel maximum from baseMaxHeight, rounded; 0 means no cap.
	 */
	private int maxHeight = 0;
	
	public BaseListView(Context context) {
		super(context);
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(attrs);
	}

	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		readAttributes(attrs);
	}

	private final void readAttributes(AttributeSet attrs) {
		if (attrs != null && getContext() != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.BaseListView);
			if (a != null) {
				expanded = a.getBoolean(CheckViewAttrs.BaseListView_enableExpand, false);
				
				float h = a.getDimension(CheckViewAttrs.BaseListView_baseMaxHeight, 0);
				if (h > 0) {
					maxHeight = Math.round(h);
				}
				a.recycle();
			}
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {	
		if (expanded) {
			try {
				// A very large AT_MOST bound lets the list measure every row, and the result is
				// written into the layout params as a fixed height; exceptions go to a_2.a instead
				// of propagating.
				int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST);
				super.onMeasure(widthMeasureSpec, expandSpec);
				getLayoutParams().height = getMeasuredHeight();
			} catch (Exception e) {
				a_2.a(e);
			}
		} else {
			if (maxHeight > 0) {
				int height;
				int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
				// The cap applies in every mode, EXACTLY included: with maxHeight 500, AT_MOST 800
				// becomes AT_MOST 500, EXACTLY 800 becomes EXACTLY 500, and UNSPECIFIED becomes
				// AT_MOST 500.
				switch (View.MeasureSpec.getMode(heightMeasureSpec)) {
					case View.MeasureSpec.UNSPECIFIED:
						height = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
						break;
					case View.MeasureSpec.AT_MOST:
						height = View.MeasureSpec.makeMeasureSpec(Math.min(heightSize, maxHeight), View.MeasureSpec.AT_MOST);
						break;
					case View.MeasureSpec.EXACTLY:
						height = View.MeasureSpec.makeMeasureSpec(Math.min(heightSize, maxHeight), View.MeasureSpec.EXACTLY);
						break;
					default:
						height = heightMeasureSpec;
						break;
				}
				heightMeasureSpec = height;
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}	
	}
	
	/** Sets the list to expanded mode or collapsed mode. */
	public final void setExpanded(boolean expanded) {
		// Takes effect at the next measure pass.
		this.expanded = expanded;
	}
	
	/** Returns true if the list is expanded. */
	public final boolean isExpanded() {
		return this.expanded;
	}
	
}
