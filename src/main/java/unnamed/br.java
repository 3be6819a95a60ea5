/*
 * Glide transcoder that compresses a decoded Bitmap resource into JPEG bytes at quality 100 and
 * wraps them in a BytesResource.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;

public class br implements ResourceTranscoder<Bitmap, byte[]> {

    public final Bitmap.CompressFormat format;
    public final int quality;

    public br() {
        format = Bitmap.CompressFormat.JPEG;
        quality = 100;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull final Resource<Bitmap> toTranscode, @NonNull Options options) {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(format, quality, os);
        // The source resource is recycled once its pixels are compressed into os, so the caller
        // must not use toTranscode afterwards.
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }
}
