// Stand-in for an unidentified switch-button widget library (com.switchbutton.widget.BaseSwitchButton; not served).
package com.switchbutton.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A two-state switch drawn as a rounded track with a round thumb. Toggling slides the thumb;
 * setCheckedImmediately moves it without the slide.
 */
public class BaseSwitchButton extends CompoundButton {
    private static final long ANIMATION_MS = 250;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;
    /** 0 = off position, 1 = on position. */
    private float progress;

    public BaseSwitchButton(Context context) {
        this(context, null);
    }

    public BaseSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        thumbPaint.setColor(Color.WHITE);
        setClickable(true);
        progress = isChecked() ? 1f : 0f;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (!changed) return;
        if (animator != null) animator.cancel();
        if (!isAttachedToWindow()) {
            progress = checked ? 1f : 0f;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(progress, checked ? 1f : 0f);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Sets the state and puts the thumb there at once. */
    public void setCheckedImmediately(boolean checked) {
        if (animator != null) animator.cancel();
        super.setChecked(checked);
        progress = checked ? 1f : 0f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (52 * d) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (30 * d) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        float h = bottom - top;
        if (right <= left || h <= 0) return;
        int off = Color.rgb(0xBD, 0xBD, 0xBD), on = Color.rgb(0x2E, 0x7D, 0x32);
        trackPaint.setColor(blend(off, on, progress));
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, h / 2, h / 2, trackPaint);
        float r = h / 2 - h * 0.1f;
        float cx = left + h / 2 + (right - left - h) * progress;
        canvas.drawCircle(cx, top + h / 2, r, thumbPaint);
    }

    private static int blend(int from, int to, float t) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return Color.rgb(r, g, b);
    }
}
