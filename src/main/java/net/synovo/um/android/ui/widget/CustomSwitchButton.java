/*
 * Draws a text label on top of the switch that BaseSwitchButton paints, showing one string
 * resource when checked and another when unchecked. Each constructor calls readAttributes, which
 * keeps only the bottom thumb margin from the styled attributes. onDraw then uses that margin to
 * shift the label vertically. The label is laid out again on every draw, with its text size taken
 * from a dimension resource.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.switchbutton.widget.BaseSwitchButton;

import net.synovo.um.android.CheckViewAttrs;

public final class CustomSwitchButton extends BaseSwitchButton
{
  /**
   * Stays -1 when there are no attributes, so onDraw still moves the label up by truncation: y 10
   * becomes (int)(10 - 0.5) = 9.
   */
  private float thumbMarginBottom = -1.0F;

  public CustomSwitchButton(Context context)
  {
    super(context);
    readAttributes(null);
  }
  
  public CustomSwitchButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    readAttributes(attrs);
  }
  
  public CustomSwitchButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    readAttributes(attrs);
  }
  
  private void readAttributes(AttributeSet attrs)
  {
    if (getContext() != null)
    {
      Resources resources = getResources();
      // Default margin is 2dp in pixels, for example 6px at density 3. It is 0 if resources are
      // unavailable.
      float defaultMargin = 2.0F * (resources != null ? resources.getDisplayMetrics().density : 0.0F);
      TypedArray typedArray;
      if (attrs == null) {
        typedArray = null;
      } else {
        typedArray = getContext().obtainStyledAttributes(attrs, CheckViewAttrs.SwitchButton);
      }
      if (typedArray != null)
      {
        typedArray.getDimension(CheckViewAttrs.SwitchButton_kswThumbMarginLeft, defaultMargin);
        typedArray.getDimension(CheckViewAttrs.SwitchButton_kswThumbMarginRight, defaultMargin);
        typedArray.getDimension(CheckViewAttrs.SwitchButton_kswThumbMarginTop, defaultMargin);
        // Only the bottom margin is kept, because onDraw reads nothing else.
        this.thumbMarginBottom = typedArray.getDimension(CheckViewAttrs.SwitchButton_kswThumbMarginBottom, defaultMargin);
        typedArray.recycle();
      }
    }
  }
  
  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (canvas != null)
    {
      boolean checked = isChecked();
      int measuredWidth = getMeasuredWidth();
      int measuredHeight = getMeasuredHeight();
      int paddingTop = getPaddingTop();
      getPaddingBottom();
      canvas.save();
      Layout layout;
      if (checked)
      {
        // Checked label is placed in the left half of the switch
        layout = createLayout(getStringResource(bo.app.a_2.eR), getPaint());
        int width = layout.getWidth();
        int height = layout.getHeight();
        int halfWidth = measuredWidth / 2;
        int offset;
        // A label wider than 62.5% of the half width is pushed right by 30% of its width. For a
        // 200px switch (half 100) and an 80px label, 0.8 > 0.625, so offset = 24 and x = 100 - 80
        // + 24 = 44.
        if ((float) width / halfWidth > 0.625D) {
          offset = (int) (width * 0.3D);
        } else {
          offset = 0;
        }
        int x = halfWidth - width + offset;
        // A label wider than half the switch gives a negative x, so it starts at the offset
        // instead.
        if (x < 0) {
          x = offset;
        }
        int y = measuredHeight / 2 - height / 2;
        // Both signs of the margin move the label up by half its magnitude: a margin of 6 or -6
        // both subtract 3 from y.
        if (y > 0 && Math.abs(this.thumbMarginBottom) > 0.0F)
        {
          if (this.thumbMarginBottom > 0.0F) {
            y = (int) (y - this.thumbMarginBottom / 2.0F);
          } else {
            y = (int) (y + this.thumbMarginBottom / 2.0F);
          }
        }
        // Top padding moves a positive y down by half the padding.
        if (y > 0 && paddingTop > 0) {
          y += paddingTop / 2;
        }
        if (y < 0) {
          y = 0;
        }
        // The extra 4px is added after clamping, so the label is never drawn above the top edge.
        canvas.translate(x, y + 4);
      }
      else
      {
        // Unchecked label starts at the middle of the switch
        layout = createLayout(getStringResource(bo.app.a_2.eQ), getPaint());
        layout.getWidth();
        int height = layout.getHeight();
        // The unchecked label always starts at the horizontal centre, with no width-based offset.
        int x = measuredWidth / 2;
        if (x < 0) {
          x = 0;
        }
        int y = measuredHeight / 2 - height / 2;
        if (y > 0 && Math.abs(this.thumbMarginBottom) > 0.0F)
        {
          if (this.thumbMarginBottom > 0.0F) {
            y = (int) (y - this.thumbMarginBottom / 2.0F);
          } else {
            y = (int) (y + this.thumbMarginBottom / 2.0F);
          }
        }
        if (y > 0 && paddingTop > 0) {
          y += paddingTop / 2;
        }
        canvas.translate(x, (y >= 0 ? y : 0) + 4);
      }
      layout.draw(canvas);
      canvas.restore();
    }
  }
  
  /**
   * Returns null when there is no context or when the lookup throws; the exception is passed on
   * and not rethrown.
   */
  private String getStringResource(int resId)
  {
    String string = null;
    if (getContext() != null)
    {
      try
      {
        string = getContext().getString(resId);
      }
      catch (Exception exception)
      {
        bo.app.a_2.a(exception);
      }
    }
    return string;
  }
  
  private Layout createLayout(String text, TextPaint textPaint)
  {
    // Copies the view's paint so that changing the text size leaves the paint used by the base
    // class unchanged.
    TextPaint layoutPaint = new TextPaint(textPaint);
    if (getResources() != null) {
      layoutPaint.setTextSize(getResources().getDimension(bo.app.a_2.ae));
    }
    // The layout width is the rounded-up desired width, so text without line breaks fits on one
    // line.
    int width = (int)Math.ceil(Layout.getDesiredWidth(text, layoutPaint));
    return new StaticLayout(text, layoutPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
  }
}
