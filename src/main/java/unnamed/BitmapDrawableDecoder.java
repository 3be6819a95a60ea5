/*
 * Decodes a source to a bitmap with the wrapped decoder and wraps that result as a BitmapDrawable
 * resource tied to the given Resources. Whether a source is supported is left entirely to the
 * wrapped decoder.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import java.io.IOException;

public class BitmapDrawableDecoder<DataType> implements StreamDecoder<DataType, BitmapDrawable> {
    public final StreamDecoder<DataType, Bitmap> bitmapDecoder;
    public final Resources resources;

    public BitmapDrawableDecoder(@NonNull Resources resources, @NonNull StreamDecoder<DataType, Bitmap> bitmapDecoder) {
        this.resources = resources;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public Resource<BitmapDrawable> decode(@NonNull DataType source, int width, int height, @NonNull Options options) throws IOException {
        // Width, height and options pass through unchanged, so sizing and sampling are the bitmap
        // decoder's job.
        Resource<Bitmap> bitmapResource = this.bitmapDecoder.decode(source, width, height, options);
        return BitmapDrawableResources.obtain(this.resources, bitmapResource);
    }

    @Override
    public boolean handles(@NonNull DataType source, @NonNull Options options) throws IOException {
        return this.bitmapDecoder.handles(source, options);
    }
}
