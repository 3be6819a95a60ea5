package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an image in the media editor: loaded from imageUri through Picasso with
 * getTransformations() applied, fitted to the view, turned by imageRotation and zoomed by
 * zoomScale about the view's center. Subclasses may change how the image is painted (drawImage,
 * getPaint) and which transformations apply.
 */
public class ZoomableMediaImageView extends View {
    /** Zoom on top of the fitted size; 1 shows the whole image. */
    public float zoomScale = 1f;
    /** Rotation of the image in degrees, a multiple of 90. */
    public int imageRotation;
    public Uri imageUri;
    public Bitmap bitmap;
    public final Matrix imageMatrix = new Matrix();

    /** Picasso keeps targets weakly, so the view holds its own. */
    private final Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap loaded, Picasso.LoadedFrom from) {
            bitmap = loaded;
            invalidate();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    public ZoomableMediaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUri(Uri uri) {
        imageUri = uri;
        loadImage();
    }

    /** Loads imageUri again with the current transformations. */
    public void loadImage() {
        if (imageUri == null) {
            return;
        }
        RequestCreator request = Picasso.with(getContext()).load(imageUri);
        List<Transformation> transformations = getTransformations();
        if (!transformations.isEmpty()) {
            request = request.transform(transformations);
        }
        request.into(target);
    }

    /** The transformations applied to the loaded image; none here. */
    public List<Transformation> getTransformations() {
        return new ArrayList<>();
    }

    /** The paint the image is drawn with; null draws it as it is. */
    public Paint getPaint() {
        return null;
    }

    public void setImageRotation(int degrees) {
        imageRotation = degrees;
        invalidate();
    }

    public void setScale(float scale) {
        zoomScale = scale;
        invalidate();
    }

    public void drawImage(Canvas canvas, Matrix matrix, Paint paint) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        boolean sideways = imageRotation % 180 != 0;
        float shownWidth = sideways ? bitmapHeight : bitmapWidth;
        float shownHeight = sideways ? bitmapWidth : bitmapHeight;
        float scale = Math.min(getWidth() / shownWidth, getHeight() / shownHeight) * zoomScale;
        imageMatrix.reset();
        imageMatrix.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f);
        imageMatrix.postRotate(imageRotation);
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        drawImage(canvas, imageMatrix, getPaint());
    }
}
