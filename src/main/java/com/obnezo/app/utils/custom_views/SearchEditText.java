/*
 * An edit text whose measured width follows its content, so the field grows and shrinks as its
 * text changes.
 */
package com.obnezo.app.utils.custom_views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SearchEditText
    extends AppCompatEditText
{
    public SearchEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    // The width follows the text, or the hint when the text is empty.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Rect rect = new Rect();
        String stringToMeasure;
        float width;
        if(getText().length() > 0)
            stringToMeasure = getText().toString();
        else
        if(getHint() != null)
            stringToMeasure = getHint().toString();
        else
            stringToMeasure = "placeholder";
        width = getPaint().measureText(stringToMeasure);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super works out the height; the width is then replaced by the text width rounded up, so
        // 57.2 px becomes 58.
        setMeasuredDimension((int)Math.ceil(width), getMeasuredHeight());
    }
}
