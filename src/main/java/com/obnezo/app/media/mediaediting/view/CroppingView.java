/*
 * Crop overlay that keeps a rectangle in bitmap pixels and draws it scaled to view pixels, with a
 * circle on each corner. Dragging near an edge moves that edge. setBitmap resets the rectangle to
 * a default, and setScale sets the bitmap-to-view factor. Each drag step redraws both this view
 * and the linked DrawingView, which clips its image to the same rectangle.
 */
package com.obnezo.app.media.mediaediting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// Draws the crop rectangle with handles at its corners and lets the user
// drag its edges.

public class CroppingView extends View {
    public int bitmapWidth, bitmapHeight;
    public float scale = 1.f;
    public Rect rect = new Rect();

    /**
     * Set on touch down and cleared on touch up. Two can be true at once, for example a horizontal
     * and a vertical edge near a corner.
     */
    public boolean draggingLeft;
    public boolean draggingTop;
    public boolean draggingBottom;
    public boolean draggingRight;
    public Paint paint;
    public DrawingView drawingView;

    public CroppingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10);
    }

    /**
     * Copies the rect and multiplies each side, truncating back to int, so with scale 0.5 a left
     * of 101 becomes 50. The input rect is left unchanged.
     */
    public Rect scaleRect(Rect rect) {
        Rect scaledRect = new Rect(rect);
        scaledRect.top *= scale;
        scaledRect.left *= scale;
        scaledRect.bottom *= scale;
        scaledRect.right *= scale;
        return scaledRect;
    }

    public final boolean isNear(float f1, float f2) {
        // Hit distance of 50 in bitmap pixels, since callers pass touch coordinates already
        // divided by scale.
        return Math.abs(f1 - f2) < 50;
    }

    /**
     * Centered square whose side is 60% of the shorter bitmap side. For 1000x500 the side is 300,
     * giving left 350, right 650, top 100 and bottom 400.
     */
    public Rect getDefaultRect() {
        float minSize = Math.min(bitmapWidth * .6f, bitmapHeight * .6f);
        Rect r = new Rect();
        r.left = (int) (bitmapWidth / 2 - minSize / 2);
        r.right = (int) (bitmapWidth / 2 + minSize / 2);
        r.top = (int) (bitmapHeight / 2 - minSize / 2);
        r.bottom = (int) (bitmapHeight / 2 + minSize / 2);
        return r;
    }

    public Rect getRect() {
        return rect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect != null) {
            Rect r = scaleRect(rect);

            canvas.drawRect(r, paint);

            // Draw circles in each corner
            canvas.drawCircle(r.left, r.top, 10, paint);
            canvas.drawCircle(r.right, r.top, 10, paint);
            canvas.drawCircle(r.left, r.bottom, 10, paint);
            canvas.drawCircle(r.right, r.bottom, 10, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch positions are divided by scale so that hit tests and clamps work in the rect's
        // bitmap pixels.
        float x = event.getX() / scale, y = event.getY() / scale;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                draggingLeft = isNear(rect.left, x);
                draggingTop = isNear(rect.top, y);
                draggingRight = isNear(rect.right, x);
                draggingBottom = isNear(rect.bottom, y);

                // When both horizontal edges are in range, the touched half decides: a touch left
                // of the bitmap's center drags the right edge, otherwise the left edge.
                if (draggingLeft && draggingRight) {
                    draggingRight = x < (bitmapWidth / 2);
                    draggingLeft = x >= (bitmapWidth / 2);
                }
                if (draggingTop && draggingBottom) {
                    draggingTop = y < (bitmapHeight / 2);
                    draggingBottom = y >= (bitmapHeight / 2);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                draggingLeft = draggingRight = draggingTop = draggingBottom = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                boolean dragging = rect != null && (draggingLeft || draggingTop || draggingBottom || draggingRight);
                if (dragging) {
                    if (draggingLeft) {
                        // Clamps keep at least one pixel between opposite edges and keep the rect
                        // inside the bitmap. For example, dragging the left edge to x 700 while
                        // right is 650 stops it at 649.
                        rect.left = clamp(x, 0, rect.right - 1);
                    }
                    if (draggingRight) {
                        rect.right = clamp(x, rect.left + 1, bitmapWidth);
                    }
                    if (draggingTop) {
                        rect.top = clamp(y, 0, rect.bottom - 1);
                    }
                    if (draggingBottom) {
                        rect.bottom = clamp(y, rect.top + 1, bitmapHeight);
                    }

                    invalidate();
                    // setDrawingView must have been called before a drag, since this redraws the
                    // linked view's clipped image.
                    drawingView.invalidate();
                }

                break;
            }
        }

        // Always consumes the event, so the rest of the gesture keeps coming to this view.
        return true;
    }

    /**
     * Resets to the default rect whenever a bitmap is set, discarding any earlier crop.
     */
    public void setBitmap(Bitmap bitmap) {
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        setRect(getDefaultRect());
    }

    public void setDrawingView(DrawingView drawingView) {
        this.drawingView = drawingView;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    /**
     * Bounds are checked on the float before truncation, so an in-range 12.7 yields 12.
     */
    public final int clamp(float v, int i, int j) {
        if (v < i) {
            return i;
        }

        if (v > j) {
            return j;
        }

        return (int) v;
    }

}
