package com.obnezo.app.media.mediaediting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of a paint brush in the image editor: a dot in the brush color whose diameter is the
 * brush size times the scale, centered in the view.
 */
public class PaintBrushView extends View {
    public final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int brushSize;
    public float scale = 1.0f;

    public PaintBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushPaint.setStyle(Paint.Style.FILL);
        brushPaint.setColor(Color.BLACK);
    }

    public void setBrushColor(int color) {
        brushPaint.setColor(color);
        invalidate();
    }

    public void setBrushSize(int size) {
        brushSize = size;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = brushSize * scale / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, brushPaint);
    }
}
