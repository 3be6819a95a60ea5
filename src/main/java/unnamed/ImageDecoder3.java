/*
 * Puts three image sources behind one interface: a parcel file descriptor, an input stream and a
 * byte buffer. Each can report the orientation, report the image type and decode a Bitmap. Header
 * queries try the ImageHeaderParser list in order and return the first definite answer, falling
 * back to -1 or UNKNOWN. The file-descriptor and buffer readers reposition their source before
 * each parser and each decode, so every read starts from the same position. The stream reader
 * delegates these queries to Glide helpers, and only its rewind() does anything, by capping its
 * mark limit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

/**
 * Abstracts over the various ways to read headers and image data.
 */
public interface ImageDecoder3 {
    /**
     * Yields the first orientation a parser reports, or -1 when no parser can tell.
     */
    int getOrientation() throws IOException;

    /**
     * May return null, as the annotation states.
     */
    @Nullable
    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    void rewind();

    /**
     * Reads a file through its descriptor and needs API 21. Each header attempt opens a new
     * FileInputStream on the rewound descriptor instead of keeping one stream open.
     */
    @RequiresApi(21)
    final class FileDescriptorImageReader implements ImageDecoder3 {
        public final ArrayPool arrayPool;
        public final List<ImageHeaderParser> parsers;
        public final ParcelFileDescriptorRewinder rewinder;

        public FileDescriptorImageReader(ParcelFileDescriptor parcelFileDescriptor, List<ImageHeaderParser> list, ArrayPool arrayPool) {
            this.arrayPool = Objects.requireNonNull(arrayPool, "Argument must not be null");
            this.parsers = Objects.requireNonNull(list, "Argument must not be null");
            this.rewinder = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }

        @Override // unnamed.ImageDecoder3
        public int getOrientation() throws IOException {
            List<ImageHeaderParser> list = this.parsers;
            ParcelFileDescriptorRewinder parcelFileDescriptorRewinder = this.rewinder;
            ArrayPool pool = this.arrayPool;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser imageHeaderParser = list.get(i);
                RecyclableBufferedStream recyclableBufferedStream = null;
                int orientation;
                try {
                    recyclableBufferedStream = new RecyclableBufferedStream(new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), pool);
                    orientation = imageHeaderParser.a(recyclableBufferedStream, pool);
                } catch (Throwable t) {
                    if (recyclableBufferedStream != null) {
                        recyclableBufferedStream.release();
                    }
                    parcelFileDescriptorRewinder.a();
                    throw t;
                }
                recyclableBufferedStream.release();
                parcelFileDescriptorRewinder.a();
                // -1 means this parser could not tell, so the next parser is tried.
                if (orientation != -1) {
                    return orientation;
                }
            }
            return -1;
        }

        @Override // unnamed.ImageDecoder3
        public void rewind() {
        }

        @Override // unnamed.ImageDecoder3
        @Nullable
        public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
            // Rewinds before decoding, so earlier header reads do not shift where the decode
            // starts.
            return BitmapFactory.decodeFileDescriptor(this.rewinder.a().getFileDescriptor(), null, options);
        }

        @Override // unnamed.ImageDecoder3
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            List<ImageHeaderParser> list = this.parsers;
            ParcelFileDescriptorRewinder parcelFileDescriptorRewinder = this.rewinder;
            ArrayPool pool = this.arrayPool;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser imageHeaderParser = list.get(i);
                RecyclableBufferedStream recyclableBufferedStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    recyclableBufferedStream = new RecyclableBufferedStream(new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), pool);
                    type = imageHeaderParser.b(recyclableBufferedStream);
                } catch (Throwable t) {
                    if (recyclableBufferedStream != null) {
                        recyclableBufferedStream.release();
                    }
                    parcelFileDescriptorRewinder.a();
                    throw t;
                }
                recyclableBufferedStream.release();
                parcelFileDescriptorRewinder.a();
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }

    /**
     * Wraps the stream in a pool-backed rewinder that buffers what the parsers read, so the decode
     * can start again from the marked beginning.
     */
    final class InputStreamImageReader implements ImageDecoder3 {
        public final ArrayPool byteArrayPool;
        public final com.bumptech.glide.load.data.c dataRewinder;
        public final List<ImageHeaderParser> parsers;

        public InputStreamImageReader(InputStream inputStream, List<ImageHeaderParser> list, ArrayPool arrayPool) {
            this.byteArrayPool = Objects.requireNonNull(arrayPool, "Argument must not be null");
            this.parsers = Objects.requireNonNull(list, "Argument must not be null");
            this.dataRewinder = new com.bumptech.glide.load.data.c(inputStream, arrayPool);
        }

        @Override // unnamed.ImageDecoder3
        public int getOrientation() throws IOException {
            return com.bumptech.glide.load.a.a(this.parsers, this.dataRewinder.a(), this.byteArrayPool);
        }

        @Override // unnamed.ImageDecoder3
        public void rewind() {
            // The buffered stream is shared, so its mark limit is changed under its own lock. It is
            // capped at the length of the current buffer, so the buffer stops growing.
            RecyclableBufferedStream recyclableBufferedStream = this.dataRewinder.a;
            synchronized (recyclableBufferedStream) {
                recyclableBufferedStream.markLimit = recyclableBufferedStream.buffer.length;
            }
        }

        @Override // unnamed.ImageDecoder3
        @Nullable
        public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
            return BitmapFactory.decodeStream(this.dataRewinder.a(), null, options);
        }

        @Override // unnamed.ImageDecoder3
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return com.bumptech.glide.load.a.b(this.parsers, this.dataRewinder.a(), this.byteArrayPool);
        }
    }

    /**
     * Reads from an in-memory buffer, resetting its position before each use; the constructor
     * stores the arguments without null checks.
     */
    final class ByteBufferImageReader implements ImageDecoder3 {
        public final ByteBuffer buffer;
        public final ArrayPool byteArrayPool;
        public final List<ImageHeaderParser> parsers;

        public ByteBufferImageReader(ByteBuffer byteBuffer, List<ImageHeaderParser> list, ArrayPool arrayPool) {
            this.buffer = byteBuffer;
            this.parsers = list;
            this.byteArrayPool = arrayPool;
        }

        @Override // unnamed.ImageDecoder3
        public int getOrientation() throws IOException {
            List<ImageHeaderParser> list = this.parsers;
            ByteBuffer buf = ByteBufferUtils.resetBuffer(this.buffer);
            ArrayPool arrayPool = this.byteArrayPool;
            if (buf != null) {
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    int orientation;
                    try {
                        orientation = list.get(index).d(buf, arrayPool);
                    } finally {
                        ByteBufferUtils.resetBuffer(buf);
                    }
                    if (orientation != -1) {
                        return orientation;
                    }
                }
            }
            return -1;
        }

        @Override // unnamed.ImageDecoder3
        public void rewind() {
        }

        @Override // unnamed.ImageDecoder3
        @Nullable
        public Bitmap decodeBitmap(BitmapFactory.Options options) {
            // Decodes from a stream over the reset buffer; unlike the other readers, it declares
            // no IOException.
            return BitmapFactory.decodeStream(new ByteBufferUtils.BufferInputStream(ByteBufferUtils.resetBuffer(this.buffer)), null, options);
        }

        @Override // unnamed.ImageDecoder3
        public ImageHeaderParser.ImageType getImageType() throws IOException {
            return com.bumptech.glide.load.a.c(this.parsers, ByteBufferUtils.resetBuffer(this.buffer));
        }
    }
}
