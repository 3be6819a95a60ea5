/*
 * Zoomable image view whose behavior depends on a Mode. In MODE_DRAW, touches build a smoothed
 * stroke path and a point list, which is posted on the default EventBus when the finger lifts. In
 * MODE_CROP, getPaint supplies a dimming paint and drawImage redraws the image with no paint,
 * clipped to the linked CroppingView's rectangle. Touches outside MODE_DRAW are consumed but not
 * acted on. The brush width is brushSize times the zoom scale, and a brush size of zero turns on
 * the eraser. The chosen filter becomes a transformation added to the inherited list.
 */
package com.obnezo.app.media.mediaediting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obnezo.app.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.squareup.picasso.Transformation;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.GrayscaleTransformation;
import jp.wasabeef.picasso.transformations.gpu.BrightnessFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.InvertFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.SepiaFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.picasso.transformations.gpu.VignetteFilterTransformation;

import org.greenrobot.eventbus.EventBus;

import unnamed.BrushSizeFragment;
import unnamed.IdentityBitmapTransformation;
import unnamed.ListLayoutInfo;
import unnamed.PaintStack;
import unnamed.ZoomState;
import unnamed.ZoomableMediaImageView;

// Image view that supports drawing strokes, cropping and filters.

public class DrawingView extends ZoomableMediaImageView {

    public enum Mode {
        MODE_DRAW, MODE_CROP, MODE_LOCKED
    }

    /**
     * Starts locked, so touches draw nothing until setMode selects MODE_DRAW.
     */
    public Mode mode = Mode.MODE_LOCKED;

    public Path path;
    public float lastX, lastY;
    public Paint drawPaint;
    public Paint brushPaint;
    public Path cursorPath;
    public CroppingView croppingView;
    public boolean eraserEnabled;

    /**
     * Points of the stroke in progress. A new list is made on each touch down, so a list that was
     * already posted gets no points from later strokes.
     */
    public List<ListLayoutInfo.Point2> points = new ArrayList<>();
    /**
     * Brush size in unscaled units. The painted width is this value times zoomScale.
     */
    public float brushSize = 1;

    public ImageUtils.FilterEnum filter = ImageUtils.FilterEnum.ORIGINAL;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        path = new Path();
        points = new ArrayList<>();
        drawPaint = new Paint();
        cursorPath = new Path();
        drawPaint.setAntiAlias(true);
        drawPaint.setColor(Color.BLUE);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.MITER);
        drawPaint.setStrokeWidth(4);

        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        brushPaint.setColor(Color.BLACK);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(brushSize);

    }

    @Override
    public void drawImage(Canvas canvas, Matrix matrix, Paint paint) {
        super.drawImage(canvas, matrix, paint);

        // The second pass draws with no paint, clipped to the crop rectangle in view pixels, so
        // only the area outside keeps the first pass's look. save and restore limit the clip to
        // this pass.
        if (mode == Mode.MODE_CROP && croppingView != null) {
            Rect scaledRect = croppingView.scaleRect(croppingView.getRect());

            canvas.save();
            canvas.clipRect(scaledRect);
            super.drawImage(canvas, matrix, null);
            canvas.restore();
        }
    }

    public void updateBrushStrokeWidth() {
        // For example, brushSize 10 at zoom 2 gives a 20 pixel stroke. setScale calls this after
        // changing the inherited scale.
        brushPaint.setStrokeWidth(brushSize * zoomScale);
    }


    public Mode getMode() {
        return mode;
    }

    @Override
    public Paint getPaint() {
        switch (mode) {
            case MODE_CROP:
                Paint paint = new Paint();
                // Multiplying each channel by 0x7F and adding nothing roughly halves every color,
                // dimming the image while cropping. A new Paint is built on each call.
                paint.setColorFilter(new LightingColorFilter(0xFF7F7F7F, 0x00000000));
                return paint;

            default:
                // Other modes supply no paint.
                return null;
        }
    }


    @Override
    public List<Transformation> getTransformations() {
        // Adds one filter transformation to the list from the superclass. ORIGINAL and any
        // unlisted value get the identity transformation.
        List transformations = super.getTransformations();
        Context context = getContext();

        switch (filter) {
            case ORIGINAL:
                transformations.add(new IdentityBitmapTransformation());
                break;
            case INVERT:
                transformations.add(new InvertFilterTransformation(context));
                break;
            case GRAYSCALE:
                transformations.add(new GrayscaleTransformation());
                break;
            case SEPIA:
                transformations.add(new SepiaFilterTransformation(context));
                break;
            case VIGNETTE:
                transformations
                        .add(new VignetteFilterTransformation(context, new PointF(0.5f, 0.5f),
                                new float[]{0.0f, 0.0f, 0.0f}, 0.0f, .75f));
                break;
            case BRIGHTNESS:
                transformations.add(new BrightnessFilterTransformation(context, 0.5f));
                break;
            case SKETCH:
                transformations.add(new SketchFilterTransformation(context));
                break;
            case BLUR:
                transformations.add(new BlurTransformation(context));
                break;
            default:
                transformations.add(new IdentityBitmapTransformation());
                break;
        }

        Objects.requireNonNull(null);
        throw null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (mode) {
            case MODE_DRAW:
                float x = event.getX(), y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each touch down starts a new stroke by clearing the path and recording
                        // the first point.
                        path.reset();
                        points = new ArrayList<>();
                        ListLayoutInfo.Point2 point = new ListLayoutInfo.Point2(x, y);
                        path.moveTo(x, y);
                        points.add(point);
                        lastX = x;
                        lastY = y;
                        invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = Math.abs(x - lastX);
                        float dy = Math.abs(y - lastY);
                        // Moves under 4 pixels on both axes are skipped, so jitter adds no points.
                        // Larger moves curve to the midpoint of the previous and current touch,
                        // with the previous touch as control point. For example, going from
                        // (10,10) to (20,10) adds the point (15,10).
                        if (dx >= 4 || dy >= 4) {
                            float midX = (x + lastX) / 2;
                            float midY = (y + lastY) / 2;
                            point = new ListLayoutInfo.Point2(midX, midY);
                            path.quadTo(lastX, lastY, midX, midY);
                            points.add(point);
                            lastX = x;
                            lastY = y;
                            cursorPath.reset();
                            // A cursor circle of radius 30 follows the last accepted touch.
                            cursorPath.addCircle(lastX, lastY, 30, Path.Direction.CW);
                        }
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        // On lift, the stroke ends with a line to the last accepted touch, which
                        // is also added as the final point.
                        point = new ListLayoutInfo.Point2(lastX, lastY);
                        path.lineTo(lastX, lastY);
                        points.add(point);

                        // Posts the brush color, unscaled size, point list, current zoomScale and
                        // eraser flag, then clears the live path and cursor.
                        EventBus.getDefault().post(new ListLayoutInfo(brushPaint.getColor(), brushSize, points, zoomScale, eraserEnabled));

                        cursorPath.reset();
                        path.reset();
                        invalidate();
                }
                break;
        }
        // Returns true in every mode, so touches are consumed even when nothing is drawn.
        return true;
    }

    public void setBrushColor(int color) {
        brushPaint.setColor(color);
    }

    public void setBrushSize(int size) {
        // Size 0 means eraser: the brush uses the CLEAR transfer mode at the largest brush size.
        // Any other size restores normal painting at that size.
        eraserEnabled = size == 0;
        if (eraserEnabled) {
            brushPaint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.CLEAR));
            brushSize = BrushSizeFragment.MAX_BRUSH_SIZE.intValue();
            updateBrushStrokeWidth();
        } else {
            brushPaint.setXfermode(null);
            brushSize = size;
            updateBrushStrokeWidth();
        }
    }

    /**
     * Any non-null event resets the image rotation to 0. A null event does nothing.
     */
    public void setCropEvent(ZoomState event) {
        if (event != null) {
            setImageRotation(0);
        }
    }

    public void setCroppingView(CroppingView croppingView) {
        this.croppingView = croppingView;
    }

    public void setFilter(ImageUtils.FilterEnum type) {
        // The filter is stored before loadImage is called, so the reload sees the new value.
        filter = type;
        loadImage();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // Invalidates so that drawImage adds or drops the crop clipping right away.
        invalidate();
    }

    public void setPaintStack(PaintStack paintStack) {
        Objects.requireNonNull(paintStack);
        throw null;
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        updateBrushStrokeWidth();
    }

}
