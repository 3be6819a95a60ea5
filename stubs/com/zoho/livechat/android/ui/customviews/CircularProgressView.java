// Stand-in for the Zoho SalesIQ Mobilisten SDK's CircularProgressView (the SDK is not served).
package com.zoho.livechat.android.ui.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A round progress arc. Determinate: the arc covers progress/max of the circle from the top.
 * Indeterminate (f): a sweeping arc (i = sweep, j = start angle, q = rotation offset) spins.
 * The obfuscated field names are those the SDK's animator listeners write.
 */
public class CircularProgressView extends View {
    /** Indeterminate. */
    public boolean f;
    /** Sweep of the indeterminate arc, degrees. */
    public float i = 15f;
    /** Start angle, degrees. */
    public float j = -90f;
    /** Rotation offset of the indeterminate arc, degrees. */
    public float q;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private float maxProgress = 100f;
    private float thickness;
    private ValueAnimator spin;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thickness = 3 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(thickness);
        paint.setColor(Color.rgb(0x03, 0x9B, 0xE5));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getColor() {
        return paint.getColor();
    }

    public boolean isIndeterminate() {
        return f;
    }

    public void setIndeterminate(boolean indeterminate) {
        if (f == indeterminate) return;
        f = indeterminate;
        if (indeterminate) startSpin();
        else stopSpin();
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, maxProgress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress <= 0 ? 100f : maxProgress;
        invalidate();
    }

    private void startSpin() {
        stopSpin();
        spin = ValueAnimator.ofFloat(0f, 360f);
        spin.setDuration(1200);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spin.addUpdateListener(a -> {
            q = (float) a.getAnimatedValue();
            // the arc breathes between 15 and 270 degrees once a turn
            float t = a.getAnimatedFraction();
            i = 15f + 255f * (t < 0.5f ? t * 2 : (1 - t) * 2);
            invalidate();
        });
        spin.start();
    }

    private void stopSpin() {
        if (spin != null) {
            spin.cancel();
            spin = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (f && spin == null) startSpin();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpin();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = thickness / 2;
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        if (f) {
            canvas.drawArc(bounds, j + q, i, false, paint);
        } else {
            canvas.drawArc(bounds, j, 360f * progress / maxProgress, false, paint);
        }
    }
}
