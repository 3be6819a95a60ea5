/*
 * Scales a bitmap to fill the requested size while keeping its aspect ratio, crops the overflow
 * evenly from both ends of the longer axis, and draws the result into a bitmap taken from the
 * pool. A bitmap that already has the requested size is returned unchanged. Equality, hash and
 * digest depend only on the class, so every instance counts as the same transformation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class CenterCropTransformation extends BitmapResizer {
    /**
     * These bytes are fed to the digest and are the same for every instance, which matches equals
     * and hashCode.
     */
    public static final byte[] ID_1 = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(DigestUpdatable.CHARSET);

    public CenterCropTransformation() {
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_1);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool2 pool, @NonNull Bitmap bitmap, int requiredWidth, int requiredHeight) {
        Paint PAINT_FLAGS = BitmapTransforms.PAINT;
        if (bitmap.getWidth() != requiredWidth || bitmap.getHeight() != requiredHeight) {
            Matrix m = new Matrix();
            float scale;
            float dx;
            float dy;
            // Compares aspect ratios by cross-multiplying instead of dividing. For a 200x100
            // source and a 100x100 target, 20000 > 10000, so the source is relatively wider: its
            // height is matched with scale 1.0 and the horizontal excess is cropped.
            if (bitmap.getWidth() * requiredHeight > bitmap.getHeight() * requiredWidth) {
                scale = (float)requiredHeight / (float)bitmap.getHeight();
                dx = OffsetMath.scaledOffset(bitmap.getWidth(), scale, requiredWidth, 0.5F);
                dy = 0.0F;
            } else {
                scale = (float)requiredWidth / (float)bitmap.getWidth();
                dx = 0.0F;
                dy = OffsetMath.scaledOffset(bitmap.getHeight(), scale, requiredHeight, 0.5F);
            }

            m.setScale(scale, scale);
            // Adding 0.5 and truncating to int snaps the offsets to whole pixels.
            m.postTranslate((float)((int)(dx + 0.5F)), (float)((int)(dy + 0.5F)));
            Bitmap result = pool.get(requiredWidth, requiredHeight, BitmapTransforms.getConfig(bitmap));
            // The pooled bitmap takes the source's alpha setting so that transparency is kept.
            result.setHasAlpha(bitmap.hasAlpha());
            BitmapTransforms.drawWithMatrix(bitmap, result, m);
            return result;
        } else {
            return bitmap;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CenterCropTransformation;
    }

    @Override
    public int hashCode() {
        // A constant hash is consistent with equals, which treats all instances as equal.
        return -599754482;
    }
}
