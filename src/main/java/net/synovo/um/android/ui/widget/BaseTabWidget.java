/*
 * A tab widget that reads an optional height ratio from the BaseView layout attributes, so that
 * grouping containers such as BaseScrollView can size it from their own height.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TabWidget;

import net.synovo.um.android.CheckViewAttrs;

public class BaseTabWidget extends TabWidget
{
	/**
	 * Stays -1 when no attributes are given or the ratio attribute is absent. BaseScrollView skips
	 * ratios of zero or below.
	 */
	private float ratio = -1;
	
	public BaseTabWidget(Context context)
	{
		super(context);
	}

	public BaseTabWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		readAttributes(attrs);
	}

	public BaseTabWidget(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs)
	{
		if(attrs != null && getContext() != null)
		{
			TypedArray a;
			a = getContext().obtainStyledAttributes(attrs,
					CheckViewAttrs.BaseView);

			if(a != null)
			{
				ratio = a.getFloat(CheckViewAttrs.BaseView_ratio, -1);

				a.recycle();
			}
		}
	}

	public float getLayoutRatio()
	{
		return ratio;
	}

}
