/*
 * Bundles what image decoding needs: the ImageHeaderParser list, the bitmapPool and arrayPool
 * objects and a ContentResolver, plus one static DecoderOptions shared by all instances.
 */
package unnamed;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

public class ImageDecoderContext {

    public final static DecoderOptions defaultOptions = new DecoderOptions();
    public final CursorProvider bitmapPool;
    public final BufferPool arrayPool;
    public final ContentResolver contentResolver;
    public final List<ImageHeaderParser> parsers;

    /**
     * The constructor takes parsers first, unlike the field order.
     */
    public ImageDecoderContext(List<ImageHeaderParser> parsers, CursorProvider bitmapPool, BufferPool arrayPool, ContentResolver contentResolver) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;
    }
}
