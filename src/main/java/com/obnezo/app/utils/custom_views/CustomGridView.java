/*
 * A grid view that, when its height is wrap_content, grows to show every row instead of scrolling.
 */
package com.obnezo.app.utils.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CustomGridView
    extends GridView
{

    public CustomGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // When wrapping content, measure at the largest possible height so every row is shown.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int customSpec;
        if(getLayoutParams().height == -2)
            customSpec = View.MeasureSpec.makeMeasureSpec(0x1fffffff, View.MeasureSpec.AT_MOST);
        else
            customSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, customSpec);
    }
}
