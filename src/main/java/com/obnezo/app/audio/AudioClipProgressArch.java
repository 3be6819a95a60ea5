package com.obnezo.app.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obnezo.app.R;

/**
 * Audio clip progress arch.
 * This class supports drawing an arch that shows some progress.
 * In addition, it can draw a remaining region that fills the progress arch.
 */
public class AudioClipProgressArch extends View {
    private static final String TAG = "app_" + AudioClipProgressArch.class
            .getSimpleName();

    private Paint progressPaint;
    private Paint remainingPaint;

    // Styled attributes
    private float archThickness;
    private int progressColor;
    private int remainingColor;
    private float progressRatio;
    /**
     * Applied to both paints, from 0 to 255. The styled default is 255.
     */
    private int alpha;
    private boolean showRemaining;

    // These are default values
    private int DEFAULT_PROGRESS_COLOR = Color.RED;
    private int DEFAULT_REMAINING_COLOR = Color.WHITE;

    // Progress arch bounds
    private RectF archRect;
    private Path path;

    public AudioClipProgressArch(Context context) {
        super(context);

        // No attributes are read here, so colours, alpha and thickness take the styled defaults
        // before the paints are built.
        archThickness = 1;
        progressColor = DEFAULT_PROGRESS_COLOR;
        remainingColor = DEFAULT_REMAINING_COLOR;
        alpha = 255;
        init();
    }

    public AudioClipProgressArch(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read styled attributes
        TypedArray attributesArray = context.getTheme()
                .obtainStyledAttributes(
                        attrs,
                        R.styleable.AudioClipProgressArch,
                        0,
                        0
                );

        try {
            // Defaults to 1 px when the attribute is absent.
            archThickness = attributesArray.getDimension(
                    R.styleable.AudioClipProgressArch_archThickness, 1
            );

            progressColor = attributesArray.getColor(
                    R.styleable.AudioClipProgressArch_progressColor,
                    DEFAULT_PROGRESS_COLOR
            );

            remainingColor = attributesArray.getColor(
                    R.styleable.AudioClipProgressArch_remainingColor,
                    DEFAULT_REMAINING_COLOR
            );

            // Expected from 0 to 1. A value of 1 draws a full circle.
            progressRatio = attributesArray.getFloat(
                    R.styleable.AudioClipProgressArch_progressRatio, 0
            );

            alpha = attributesArray.getInt(
                    R.styleable.AudioClipProgressArch_color_alpha, 255);

            showRemaining = attributesArray.getBoolean(
                    R.styleable.AudioClipProgressArch_showRemaining, false);
        } finally {
            attributesArray.recycle();
        }

        // Must run after the attributes are read, because setupPaint copies colour, alpha and
        // thickness into the paints. Later field changes do not reach them.
        init(); // init the view
    }

    /**
     * Update progress arch from other class.
     *
     * @param newProgress new progress ratio.
     */
    public void updateProgress(float newProgress) {
        progressRatio = newProgress;

        invalidate();
        requestLayout();
    }

    /**
     * Get the current progress value.
     *
     * @return current progress ratio.
     */
    public float getProgress() {
        return progressRatio;
    }

    /**
     * Initializes the internal objects (paint, path).
     */
    private void init() {
        progressPaint = new Paint();
        remainingPaint = new Paint();

        setupPaint(progressPaint, progressColor);
        setupPaint(remainingPaint, remainingColor);

        path = new Path();
    }

    private void setupPaint(Paint paint, int color) {
        // enable anti-aliasing: smooth and slightly blurry edges, better to
        // draw text and lines
        paint.setAntiAlias(true);

        // Enable dithering: remove the possible jaggies when drawing
        // gradient, bitmap
        paint.setDither(true);

        paint.setColor(color);
        // Set after setColor, which would otherwise replace the alpha with the colour's own alpha.
        paint.setAlpha(alpha);
        paint.setStrokeWidth(archThickness);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final float paddingWide = getPaddingLeft() + getPaddingRight();
        final float paddingHigh = getPaddingTop() + getPaddingBottom();

        final float contentWidth = w - paddingWide;
        final float contentHeight = h - paddingHigh;
        // The stroke is centred on the oval edge, so one thickness is subtracted to keep it inside
        // the content.
        final float contentSize = Math.min(contentWidth, contentHeight) -
                archThickness;

        archRect = new RectF(0, 0, contentSize, contentSize);

        // Centres the square on the longer axis and shifts it by half the stroke. Example with no
        // padding: content 100x80 and thickness 10 give size 70 and offset (15, 5).
        if (contentWidth > contentHeight) {
            archRect.offset(
                contentWidth / 2 - contentHeight / 2 + getPaddingLeft() +
                    archThickness / 2,
                getPaddingTop() + archThickness / 2
            );
        } else {
            archRect.offset(getPaddingLeft() + archThickness / 2,
                    contentHeight / 2 - contentWidth / 2 + getPaddingTop() +
                    archThickness / 2
            );
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showRemaining) {
            // The path is reused. The reset below clears this full circle before the progress arc
            // is added.
            path.addArc(archRect, 0, 360);
            canvas.drawPath(path, remainingPaint);
        }

        path.reset();
        // Angle 270 is the top of the circle, and the sweep runs clockwise. A ratio of 0.25 sweeps
        // 90 degrees, from top to right.
        path.addArc(archRect, 270, 360 * progressRatio);
        canvas.drawPath(path, progressPaint);
    }
}
