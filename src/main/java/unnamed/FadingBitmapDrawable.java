/*
 * BitmapDrawable that fades a newly loaded bitmap in over 200 ms on top of the drawable it
 * replaces. There is no fade when the caller skips it or the bitmap came from memory.
 * setBitmapWithFade builds one from an ImageView's current drawable and installs it. Each draw
 * derives progress from elapsed uptime; once the fade is done it drops the placeholder and draws
 * plainly. Alpha and color filter changes are mirrored onto the placeholder, and an optional debug
 * mode paints a corner triangle in the load source's color.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

public final class FadingBitmapDrawable extends BitmapDrawable {

    private static final int FADE_DURATION_MS = 200;
    /**
     * Alpha last requested through setAlpha. During the fade each frame scales it and then
     * restores it.
     */
    public int alpha;
    public long startTimeMs;
    public final float density;
    public boolean animating;
    public Drawable placeholder;
    public final ImageLoader3.LoadedFrom loadedFrom;
    public final boolean debugOutline;
    public static final Paint debugPaint = new Paint();

    public FadingBitmapDrawable(
            Context context,
            Bitmap bitmap,
            Drawable placeholder,
            ImageLoader3.LoadedFrom loadedFrom,
            boolean skipFade,
            boolean debugOutline) {
        super(context.getResources(), bitmap);
        alpha = 255;
        this.debugOutline = debugOutline;
        density = context.getResources().getDisplayMetrics().density;
        this.loadedFrom = loadedFrom;
        // Only non-memory loads without skipFade get a start time and keep the old drawable as
        // placeholder; otherwise animating stays false.
        boolean shouldFade = !skipFade && loadedFrom != ImageLoader3.LoadedFrom.MEMORY;
        if (shouldFade) {
            this.placeholder = placeholder;
            animating = true;
            startTimeMs = SystemClock.uptimeMillis();
        }
    }

    /**
     * Right triangle with its corner at (x, y) and both legs size long. For example, (0, 0, 16)
     * spans (0,0), (16,0) and (0,16).
     */
    public static Path createCornerTriangle(int x, int y, int size) {
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x + size, y);
        path.lineTo(x, y + size);
        return path;
    }

    public static void setBitmapWithFade(
            ImageView imageView,
            Context context,
            Bitmap bitmap,
            ImageLoader3.LoadedFrom loadedFrom,
            boolean skipFade,
            boolean debugOutline) {
        Drawable existingDrawable = imageView.getDrawable();
        // Stops any running animation on the outgoing drawable before it becomes the placeholder.
        if (existingDrawable instanceof Animatable) {
            ((Animatable) existingDrawable).stop();
        }
        FadingBitmapDrawable fadingDrawable = new FadingBitmapDrawable(
                context, bitmap, existingDrawable, loadedFrom, skipFade, debugOutline);
        imageView.setImageDrawable(fadingDrawable);
    }

    public static void setDrawableAndStart(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
        if (imageView.getDrawable() instanceof Animatable) {
            ((Animatable) imageView.getDrawable()).start();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!animating) {
            super.draw(canvas);
        } else {
            float elapsed = SystemClock.uptimeMillis() - startTimeMs;
            float progress = elapsed / FADE_DURATION_MS;
            if (progress >= 1.0f) {
                animating = false;
                // Releasing the placeholder stops later bounds, alpha and filter calls from
                // reaching it.
                placeholder = null;
                super.draw(canvas);
            } else {
                if (placeholder != null) {
                    placeholder.draw(canvas);
                }
                // At 50 ms, progress is 0.25, so with alpha 255 the bitmap draws at 63 over the
                // placeholder. The requested alpha is then restored so it is not left scaled.
                int scaledAlpha = (int) (progress * alpha);
                super.setAlpha(scaledAlpha);
                super.draw(canvas);
                super.setAlpha(alpha);
            }
        }

        if (this.debugOutline) {
            // White corner marker with the source color drawn on top
            debugPaint.setColor(-1);
            // A 16-dp white triangle under a 15-dp colored one leaves a thin white edge.
            canvas.drawPath(createCornerTriangle(0, 0, (int) (density * 16.0f)), debugPaint);
            debugPaint.setColor(loadedFrom.debugColor);
            canvas.drawPath(createCornerTriangle(0, 0, (int) (density * 15.0f)), debugPaint);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Keeps the placeholder sized like the bitmap while both are drawn.
        if (placeholder != null) {
            placeholder.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (placeholder != null) {
            placeholder.setAlpha(alpha);
        }
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (placeholder != null) {
            placeholder.setColorFilter(colorFilter);
        }
        super.setColorFilter(colorFilter);
    }
}
