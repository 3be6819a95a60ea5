/*
 * Turns a Drawable resource into a byte-array resource by handing it to one of two transcoders,
 * chosen by the drawable's runtime type. A BitmapDrawable's bitmap is wrapped in a
 * PooledBitmapResource tied to the bitmap pool and sent to the bitmap transcoder. A
 * GifImageDrawable resource goes unchanged to the GIF transcoder. Any other drawable gives null.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DrawableBytesConverter implements Transcoder<Drawable, byte[]> {
    public final BitmapPool2 bitmapPool;
    public final Transcoder<Bitmap, byte[]> bitmapTranscoder;
    public final Transcoder<GifImageDrawable, byte[]> gifTranscoder;

    public DrawableBytesConverter(@NonNull BitmapPool2 bitmapPool, @NonNull Transcoder<Bitmap, byte[]> transcoder, @NonNull Transcoder<GifImageDrawable, byte[]> transcoder2) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = transcoder;
        this.gifTranscoder = transcoder2;
    }

    @Override // unnamed.Transcoder
    @Nullable
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> resource2, @NonNull Options options) {
        Drawable drawable = resource2.get();
        if (drawable instanceof BitmapDrawable) {
            return this.bitmapTranscoder.transcode(PooledBitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), options);
        }
        if (drawable instanceof GifImageDrawable) {
            // The unchecked cast is backed by the instanceof check just above, which confirmed
            // that the resource holds a GifImageDrawable.
            return this.gifTranscoder.transcode((Resource<GifImageDrawable>) (Resource) resource2, options);
        }
        return null;
    }
}
