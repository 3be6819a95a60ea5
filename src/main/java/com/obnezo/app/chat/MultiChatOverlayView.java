/*
 * Draws a two-pane chat overlay into an offscreen bitmap and then copies it onto the view's
 * canvas. Whichever side is active covers 60% of the width and becomes a transparent hole with a
 * large circle edge; the inactive 40% strip gets a tinted info band along the top and a tinted
 * circle below it. Both circle edges are outlined with a thick and a thin ring. onSizeChanged must
 * run with a positive size before anything draws, because onDraw needs the bitmap and canvas it
 * creates. The orientation attribute picks which side is active.
 */
package com.obnezo.app.chat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.obnezo.app.R;

public class MultiChatOverlayView extends View {

    public static final String TAG = "app_MultiChatOverlayView";
    /**
     * Orientation values; LEFT puts the active pane on the left, RIGHT puts it on the right.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    /**
     * Uses PorterDuff CLEAR mode, so any shape drawn with it sets those bitmap pixels to fully
     * transparent.
     */
    private Paint eraser;
    private Paint overlayPaint;
    int bkgColor;
    int activeColor;
    int inactiveColor;
    int chatOverlayColor;
    int infoOverlayColor;
    private Paint circlePaint;

    /**
     * Offscreen target that both draw methods paint on. It is reallocated only when the view size
     * changes.
     */
    Bitmap offBitmap;
    Canvas offCanvas;
    float infoHeight;
    float centerWidth;
    float lineThickWidth;
    float lineThinWidth;
    /**
     * Total width of a ring band: thick outer line, a background-coloured gap as wide as the thick
     * line, then the thin inner line.
     */
    float lineWidth;
    private int orientation;

    public MultiChatOverlayView(Context context) {
        super(context);
        init(context, null);
    }

    public MultiChatOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MultiChatOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        eraser = new Paint();
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setAntiAlias(true);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setStyle(Paint.Style.FILL);

        Resources res = context.getResources();
        bkgColor = res.getColor(R.color.app_background_light);
        activeColor = res.getColor(R.color.app_dark);
        inactiveColor = res.getColor(R.color.app_medium);
        chatOverlayColor = res.getColor(R.color.app_multichat_chat_overlay);
        infoOverlayColor = res.getColor(R.color.app_multichat_info_overlay);

        infoHeight = res.getDimension(R.dimen.multichat_info_height);
        centerWidth = res.getDimension(R.dimen.multichat_center_width);
        lineThickWidth = res.getDimension(R.dimen.multichat_line_thick);
        lineThinWidth = res.getDimension(R.dimen.multichat_line_thin);
        // For example, a thick line of 3px and a thin line of 1px give a band 3+3+1 = 7px wide.
        lineWidth = lineThickWidth * 2 + lineThinWidth;

        // With no attributes, orientation keeps its default of 0, which is LEFT. With attributes,
        // only the exact string "left" gives LEFT; any other value, or a missing one, gives RIGHT.
        if (attrs != null) {
            TypedArray a =  context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.MultiChatOverlayView, 0, 0);
            try {
                String orientAttr = a.getString(R.styleable.MultiChatOverlayView_orientation);
                orientation = "left".equals(orientAttr) ? LEFT : RIGHT;
            } finally {
                a.recycle();
            }
        }
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // A zero or unchanged size keeps the existing bitmap, which may still be null. In that
        // case onDraw only runs the base drawing.
        if ((width != oldw || height != oldh) && width > 0 && height > 0) {
            offBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            offCanvas = new Canvas(offBitmap);
        }
        super.onSizeChanged(width, height, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (offBitmap == null || offCanvas == null) {
            super.onDraw(canvas);
            return;
        }
        
        float size = Math.max(getDisplayWidth(getContext()), getDisplayHeight(getContext()));
        float width = getWidth();
        float height = getHeight();
        // The split is fixed: for a 1000px wide view, the active pane is 600px and the inactive
        // strip is 400px.
        float activeWidth = width * 0.6f;
        float inactiveWidth = width * 0.4f;

        // Clear bitmap
        offBitmap.eraseColor(Color.TRANSPARENT);

        // The whole bitmap is filled with the background colour first. The draw methods then erase
        // and tint shapes on top of that fill.
        offCanvas.drawColor(bkgColor);
        switch (orientation) {
            case LEFT:
            // Any orientation value other than RIGHT is drawn as left-active.
            default:
                drawLeftActive(width, height, activeWidth, inactiveWidth);
                break;
            case RIGHT:
                drawRightActive(width, height, activeWidth, inactiveWidth);
                break;
        }

        // Copies the finished composite onto the view in one pass, so the erased areas show
        // whatever lies behind this view.
        canvas.drawBitmap(offBitmap, 0, 0, null);
        super.onDraw(canvas);
    }

    private void drawLeftActive(float width, float height, float activeWidth, float inactiveWidth) {
        // The circle's top sits on the bottom edge of the info band, and the radius is at least
        // the strip width. Example: height 400, infoHeight 50, inactive strip 400 gives radius
        // max(350, 400) = 400, centre (800, 450), top edge at y = 50.
        float radius = Math.max(height - infoHeight, inactiveWidth);
        float x = width - inactiveWidth / 2;
        float y = infoHeight + radius;

        // Draw info overlay
        offCanvas.drawRect(activeWidth, 0, width, infoHeight, eraser);
        overlayPaint.setColor(infoOverlayColor);
        offCanvas.drawRect(activeWidth, 0, width, infoHeight, overlayPaint);

        // Draw base circle
        offCanvas.drawCircle(x, y, radius, eraser);
        overlayPaint.setColor(chatOverlayColor);
        offCanvas.drawCircle(x, y, radius, overlayPaint);

        // Draw circle rings
        circlePaint.setStrokeWidth(lineWidth);
        circlePaint.setColor(bkgColor);
        // Paints a background-coloured band covering from radius-lineWidth out to radius. The two
        // coloured lines below are drawn on top of this band.
        offCanvas.drawCircle(x, y, radius - lineWidth / 2, circlePaint);
        circlePaint.setStrokeWidth(lineThinWidth);
        circlePaint.setColor(inactiveColor);
        // The thin line is centred so that it spans the innermost thin-width slice of the band.
        offCanvas.drawCircle(x, y, radius - (lineWidth - lineThinWidth / 2), circlePaint);
        circlePaint.setStrokeWidth(lineThickWidth);
        // The thick line spans the outermost thick-width slice of the band. A background gap is
        // left between it and the thin line.
        offCanvas.drawCircle(x, y, radius - lineThickWidth / 2, circlePaint);

        // Draw active circle
        radius = Math.max(activeWidth, centerWidth / 2 + (height * height) / (8 * centerWidth));
        // Places the circle so its rightmost point touches the pane boundary at x = activeWidth,
        // vertically centred.
        x = activeWidth - radius;
        y = height / 2;
        // Only erased, never filled, so the active pane stays transparent. It is drawn after the
        // inactive circle, so it also cuts away any part of that circle it overlaps.
        offCanvas.drawCircle(x, y, radius, eraser);

        // Draw circle rings
        circlePaint.setStrokeWidth(lineWidth);
        circlePaint.setColor(bkgColor);
        offCanvas.drawCircle(x, y, radius - lineWidth / 2, circlePaint);
        circlePaint.setStrokeWidth(lineThickWidth);
        // The active rings use the same band layout as the inactive ones but are drawn in the
        // active colour.
        circlePaint.setColor(activeColor);
        offCanvas.drawCircle(x, y, radius - lineThickWidth / 2, circlePaint);
        circlePaint.setStrokeWidth(lineThinWidth);
        offCanvas.drawCircle(x, y, radius - (lineWidth - lineThinWidth / 2), circlePaint);
    }

    /**
     * Mirror of drawLeftActive: the inactive strip, its info band and its circle sit on the left,
     * and the active pane is on the right.
     */
    private void drawRightActive(float width, float height, float activeWidth, float inactiveWidth) {
        float radius = Math.max(height - infoHeight, inactiveWidth);
        float x = inactiveWidth / 2;
        float y = infoHeight + radius;

        // Draw info overlay
        offCanvas.drawRect(0, 0, inactiveWidth, infoHeight, eraser);
        overlayPaint.setColor(infoOverlayColor);
        offCanvas.drawRect(0, 0, inactiveWidth, infoHeight, overlayPaint);

        // Draw base circle
        offCanvas.drawCircle(x, y, radius, eraser);
        overlayPaint.setColor(chatOverlayColor);
        offCanvas.drawCircle(x, y, radius, overlayPaint);

        // Draw circle rings
        circlePaint.setStrokeWidth(lineWidth);
        circlePaint.setColor(bkgColor);
        offCanvas.drawCircle(x, y, radius - lineWidth / 2, circlePaint);
        circlePaint.setStrokeWidth(lineThinWidth);
        circlePaint.setColor(inactiveColor);
        offCanvas.drawCircle(x, y, radius - (lineWidth - lineThinWidth / 2), circlePaint);
        circlePaint.setStrokeWidth(lineThickWidth);
        offCanvas.drawCircle(x, y, radius - lineThickWidth / 2, circlePaint);

        // Draw active circle
        radius = Math.max(activeWidth, centerWidth / 2 + (height * height) / (8 * centerWidth));
        // The active circle's leftmost point touches the boundary at x = inactiveWidth, and the
        // circle extends to the right.
        x = inactiveWidth + radius;
        y = height / 2;
        offCanvas.drawCircle(x, y, radius, eraser);

        // Draw circle rings
        circlePaint.setStrokeWidth(lineWidth);
        circlePaint.setColor(bkgColor);
        offCanvas.drawCircle(x, y, radius - lineWidth / 2, circlePaint);
        circlePaint.setStrokeWidth(lineThickWidth);
        circlePaint.setColor(activeColor);
        offCanvas.drawCircle(x, y, radius - lineThickWidth / 2, circlePaint);
        circlePaint.setStrokeWidth(lineThinWidth);
        offCanvas.drawCircle(x, y, radius - (lineWidth - lineThinWidth / 2), circlePaint);
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Uses 160 dpi as the baseline density; at 320 dpi, 10px becomes 10 / 2 = 5dp.
        return px / (metrics.densityDpi / 160f);
    }

    public static float getDisplayWidth(Context context) {
        // Returns the full display size from the resources' display metrics, not the size of this
        // view.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
