/*
 * Decodes an InputStream into a Glide Bitmap resource on API 28 and later, where ImageDecoder is
 * available. The stream is converted to a ByteBuffer, wrapped as an ImageDecoder source, and
 * passed with the requested size and options to a BitmapDecoder, whose result is returned.
 * canDecode accepts every stream without reading it.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@RequiresApi(api = Build.VERSION_CODES.P)
public final class StreamImageDecoder implements Converter<InputStream, Bitmap> {
    public final BitmapDecoder decoder = new BitmapDecoder();

    @Override
    public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height,
                                    @NonNull Options options) throws IOException {
        ByteBuffer byteBuffer = ByteBufferUtils.toByteBuffer(source);
        ImageDecoder.Source imageSource = ImageDecoder.createSource(byteBuffer);
        return decoder.decode(imageSource, width, height, options);
    }

    @Override
    public boolean canDecode(@NonNull InputStream source, @NonNull Options options)
            throws IOException {
        return true;
    }
}
