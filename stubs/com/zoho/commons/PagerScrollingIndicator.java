// Stand-in for the Zoho SalesIQ Mobilisten SDK's PagerScrollingIndicator (the SDK is not served).
package com.zoho.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of page dots, the current one highlighted. */
public class PagerScrollingIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount;
    private int currentPosition;
    private int dotColor = Color.argb(0x66, 0, 0, 0);
    private int selectedDotColor = Color.argb(0xDD, 0, 0, 0);

    public PagerScrollingIndicator(Context context) {
        super(context);
    }

    public PagerScrollingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerScrollingIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDotCount(int count) {
        if (count == dotCount) return;
        dotCount = Math.max(0, count);
        if (currentPosition >= dotCount) currentPosition = Math.max(0, dotCount - 1);
        setVisibility(dotCount > 1 ? VISIBLE : INVISIBLE);
        requestLayout();
        invalidate();
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setCurrentPosition(int position) {
        if (position < 0 || (dotCount > 0 && position >= dotCount)) return;
        currentPosition = position;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setDotColor(int color) {
        dotColor = color;
        invalidate();
    }

    public void setSelectedDotColor(int color) {
        selectedDotColor = color;
        invalidate();
    }

    /** Follows the pages of a RecyclerView through the attacher. */
    public void b(RecyclerView recyclerView, a attacher) {
        attacher.attach(this, recyclerView);
    }

    private float dotSize() {
        return 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = dotSize();
        int w = (int) (Math.max(dotCount, 1) * size * 2) + getPaddingLeft() + getPaddingRight();
        int h = (int) (size * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = dotSize();
        float total = dotCount * size * 2;
        float x = (getWidth() - total) / 2 + size;
        float y = getHeight() / 2f;
        for (int k = 0; k < dotCount; k++) {
            paint.setColor(k == currentPosition ? selectedDotColor : dotColor);
            canvas.drawCircle(x + k * size * 2, y, k == currentPosition ? size / 2 : size / 2.6f, paint);
        }
    }
}
