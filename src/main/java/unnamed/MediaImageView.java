/*
 * A View that loads the image for a media URI through ImageLoader3 and draws it scaled to fit,
 * optionally rotated. loadImage sets loading, cancels any earlier request for the same target,
 * evicts cached entries for the URI, and requests the image with getTransformations into
 * loadTarget. On success the target clears loading and passes the bitmap to setBitmap, which
 * notifies the listener and asks for layout and a redraw. onMeasure then picks the fitting scale,
 * and onDraw renders rotation and scale through an offscreen bitmap. Here getPaint returns null
 * and getTransformations an empty list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MediaImageView extends View {
    public Bitmap bitmap;
    public ImageListener listener;
    public boolean loading;
    /**
     * One target object is reused, so cancelRequest in loadImage can cancel a request that an
     * earlier call passed to into.
     */
    public BitmapTarget loadTarget = new BitmapTarget() {
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // A failure only clears loading, so any previous bitmap is drawn again.
            MediaImageView.this.loading = false;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, ImageLoader3.LoadedFrom loadedFrom) {
            MediaImageView.this.loading = false;
            MediaImageView.this.setBitmap(bitmap);
        }
    };
    public Uri mediaUri;
    /**
     * Bitmap size times scale, set in onMeasure; onDraw draws nothing while either value is 0.
     */
    public int scaledHeight;
    public int scaledWidth;
    public float scale;
    public float imageRotation;

    public Paint getPaint() {
        return null;
    }

    public List<Transformation> getTransformations() {
        return new ArrayList<>();
    }

    /**
     * The bounds are anchored at the origin; with no bitmap the rect is all zeros.
     */
    public Rect getBitmapRect() {
        Rect rect = new Rect();
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            rect.right = bitmap.getWidth();
            rect.bottom = this.bitmap.getHeight();
        }
        return rect;
    }

    public void drawImage(Canvas canvas, Matrix matrix, Paint paint) {
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, matrix, paint);
        }
    }

    public void setListener(ImageListener listener2) {
        this.listener = listener2;
    }

    public MediaImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public MediaImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setMediaItemPath(@NonNull Uri path) {
        this.mediaUri = path;
        loadImage();
    }

    public void setBitmap(Bitmap bitmap2) {
        this.bitmap = bitmap2;
        ImageListener listener2 = this.listener;
        if (listener2 != null) {
            listener2.onBitmapChanged(bitmap2);
        }
        // requestLayout is needed because a new bitmap can change the measured size; invalidate
        // redraws.
        requestLayout();
        invalidate();
    }

    public void setImageRotation(float degrees) {
        this.imageRotation = degrees;
        invalidate();
    }

    public float getImageRotation() {
        return this.imageRotation;
    }

    public void setScale(float scale2) {
        if (scale2 != this.scale) {
            this.scale = scale2;
            ImageListener listener2 = this.listener;
            if (listener2 != null) {
                listener2.onScaleChanged(scale2);
            }
        }
    }

    public float getScale() {
        return this.scale;
    }

    public void loadImage() {
        // Set before the request so that onDraw stops drawing until the target reports back.
        this.loading = true;
        ImageLoader3 imageLoader = ImageLoader3.getInstance();
        imageLoader.cancelRequest(this.loadTarget);
        Uri uri = this.mediaUri;
        if (uri != null) {
            String uriKey = uri.toString();
            BitmapMemoryCache memoryCache = (BitmapMemoryCache) imageLoader.memoryCache;
            // Evict every cached entry whose key is this URI followed by a newline.
            for (String key : memoryCache.cache.snapshot().keySet()) {
                if (key.startsWith(uriKey) && key.length() > uriKey.length() && key.charAt(uriKey.length()) == '\n') {
                    memoryCache.cache.remove(key);
                }
            }
        }
        ImageRequest2 request = imageLoader.load(this.mediaUri);
        List<Transformation> transformations = getTransformations();
        RequestData.Builder builder = request.builder;
        Objects.requireNonNull(builder);
        // A null list throws before any transformation is added; an empty list adds none.
        if (transformations == null) {
            throw new IllegalArgumentException("Transformation list must not be null.");
        }
        int size = transformations.size();
        for (int i = 0; i < size; i++) {
            builder.addTransformation(transformations.get(i));
        }
        request.into(this.loadTarget);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.bitmap == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        int bitmapWidth = this.bitmap.getWidth();
        int bitmapHeight = this.bitmap.getHeight();
        // Fits the bitmap inside the spec sizes: a 2000x1000 bitmap in a 1080x1920 spec gives
        // min(0.54, 1.92) = 0.54 and a measure of 1080x540.
        float minScale = Math.min(((float) View.MeasureSpec.getSize(widthMeasureSpec)) / ((float) bitmapWidth), ((float) View.MeasureSpec.getSize(heightMeasureSpec)) / ((float) bitmapHeight));
        // Saved before it is overwritten so the listener gets both the old and new heights; the
        // listener is called on every measure, even when nothing changed.
        int oldScaledHeight = this.scaledHeight;
        setScale(minScale);
        this.scaledWidth = (int) (this.scale * ((float) bitmapWidth));
        this.scaledHeight = (int) (this.scale * ((float) bitmapHeight));
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.scaledWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.scaledHeight, View.MeasureSpec.EXACTLY));
        ImageListener imageListener = this.listener;
        if (imageListener != null) {
            imageListener.onSizeChanged(oldScaledHeight, this.scaledHeight);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.loading && this.bitmap != null && this.scaledWidth != 0 && this.scaledHeight != 0) {
            // A new ARGB_8888 offscreen bitmap is created on each draw and cleared to transparent.
            Bitmap scaledBitmap = Bitmap.createBitmap(this.scaledWidth, this.scaledHeight, Bitmap.Config.ARGB_8888);
            scaledBitmap.eraseColor(0);
            Canvas canvas2 = new Canvas(scaledBitmap);
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            float s = this.scale;
            Matrix matrix = new Matrix();
            // The pivot is divided by s because scaling is applied after rotation: with a
            // 1080-wide canvas and s of 0.54, pivot x is 1000, which scales back to 540, the
            // center.
            matrix.preRotate(this.imageRotation, ((float) (w / 2)) / s, ((float) (h / 2)) / s);
            matrix.postScale(s, s);
            drawImage(canvas2, matrix, getPaint());
            // Drawn at the top-left; anything rotated outside the scaled size has already been
            // clipped by the offscreen bitmap.
            canvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, null);
        }
    }

    public interface ImageListener {
        void onBitmapChanged(Bitmap bitmap);

        void onScaleChanged(float f);

        void onSizeChanged(float f, float f2);
    }
}
