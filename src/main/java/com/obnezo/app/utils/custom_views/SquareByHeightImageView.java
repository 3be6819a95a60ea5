/*
 * An image view that becomes a square whose side is the offered height, unless its width is fixed
 * exactly.
 */
package com.obnezo.app.utils.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareByHeightImageView
    extends AppCompatImageView
{

    public SquareByHeightImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // Unless the width is exact, the width follows the height.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        // 0x40000000 is MeasureSpec.EXACTLY. For an exact height of 144 px and a width of at most
        // 500, both sides resolve to 144, giving 144 by 144.
        if(mode != 0x40000000)
        {
            int hSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int h;
            int sz;
            h = ImageView.resolveSize(hSize, heightMeasureSpec);
            sz = ImageView.resolveSize(hSize, widthMeasureSpec);
            setMeasuredDimension(sz, h);
        }
    }
}
