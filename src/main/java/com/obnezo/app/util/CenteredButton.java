/*
 * Button that draws its left compound drawable itself, so the icon and label sit together as a
 * centered group instead of the icon sitting at the button's edge. The drawable passed to
 * setCompoundDrawablesWithIntrinsicBounds is kept in a field rather than handed to TextView.
 * onDraw shifts the text right and paints the icon to its left, and onMeasure grows the height to
 * fit the icon.
 */
package com.obnezo.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class CenteredButton extends Button {
    private Drawable leftDrawable;
    
    public CenteredButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CenteredButton(Context context) {
        super(context);
    }

    public CenteredButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // super is not called, so TextView neither reserves space for nor draws any of the four
        // drawables. Only left is kept, sized to its intrinsic bounds.
        if (left != null) {
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            leftDrawable = left;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (leftDrawable == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();
        // calculate left offset by taking the intrinsic width and dividing by 2...
        int leftOffset = leftDrawable.getIntrinsicWidth() / 2;
        // Shifting the text right by half the icon width balances the icon that is drawn to its
        // left.
        canvas.translate(leftOffset, 0);
        super.onDraw(canvas);
        canvas.restore();

        // measure text plus drawable width to center the drawable
        canvas.save();
        int width = (int) getPaint().measureText(getText().toString());
        width += leftDrawable.getIntrinsicWidth();
        // x is the view's center minus half of text-plus-icon width, minus the drawable padding; y
        // centers the icon vertically. With width 200, text 80, icon 20 and padding 8, x = 100 -
        // (50 + 8) = 42.
        canvas.translate((getWidth() / 2) - ((width / 2) + getCompoundDrawablePadding()), (getHeight() - leftDrawable.getIntrinsicHeight()) / 2);
        leftDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      if (leftDrawable == null) {
          return;
      }

      // The height must hold at least the icon plus vertical padding, because the icon is no
      // longer part of TextView's own measurement.
      int minHeight = leftDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
      int realHeight = Math.max(getMeasuredHeight(), minHeight);

      setMeasuredDimension(getMeasuredWidth(), realHeight);
    }

}
