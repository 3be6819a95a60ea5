/*
 * Wraps an input stream and splices a fixed header block plus a chosen orientation byte in after
 * the stream's first two bytes. bytesRead tracks the position the caller has seen. Positions 0 and
 * 1 come from the wrapped stream, 2 to 30 from EXIF_HEADER, and 31 is the orientation byte. Later
 * positions read from the wrapped stream again, so the spliced bytes are inserted and none are
 * replaced. Mark and reset are refused because this position cannot be rewound.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExifOrientationStream extends FilterInputStream {
    public static final byte[] EXIF_HEADER = {-1, -31, 0, 28, 69, 120, 105, 102, 0, 0, 77, 77, 0, 0, 0, 0, 0, 8, 0, 1, 1, 18, 0, 2, 0, 0, 0, 1, 0};
    public static final int ORIENTATION_OFFSET = 31;
    public int bytesRead;
    public final byte orientation;

    public ExifOrientationStream(InputStream inputStream, int i) {
        super(inputStream);
        // Only -1 through 8 are accepted; any other value throws before the stream is used.
        if (i < -1 || i > 8) {
            throw new IllegalArgumentException("Cannot add invalid orientation: " + i);
        }
        this.orientation = (byte) i;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public boolean markSupported() {
        return false;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public void mark(int i) {
        throw new UnsupportedOperationException();
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public void reset() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public long skip(long j) throws IOException {
        long skip = super.skip(j);
        if (skip > 0) {
            // Skipping goes to the wrapped stream but still advances bytesRead. For example,
            // skip(5) at position 0 consumes five wrapped bytes, and the next read returns
            // EXIF_HEADER[3].
            this.bytesRead = (int) (this.bytesRead + skip);
        }
        return skip;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read() throws IOException {
        int iRead;
        int i = this.bytesRead;
        if (i >= 2 && i <= ORIENTATION_OFFSET) {
            if (i == ORIENTATION_OFFSET) {
                iRead = this.orientation;
            } else {
                iRead = EXIF_HEADER[i - 2] & 255;
            }
        } else {
            iRead = super.read();
        }
        if (iRead != -1) {
            this.bytesRead++;
        }
        return iRead;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read(@NonNull byte[] bArr, int i, int i2) throws IOException {
        int iRead;
        int i4 = this.bytesRead;
        int i5 = ORIENTATION_OFFSET;
        if (i4 > i5) {
            iRead = super.read(bArr, i, i2);
        } else if (i4 == i5) {
            bArr[i] = this.orientation;
            iRead = 1;
        } else {
            if (i4 < 2) {
                iRead = super.read(bArr, i, 2 - i4);
            } else {
                // In the header range, at most the bytes left before offset 31 are copied. At
                // position 10 with a request for 100, 21 bytes come back.
                iRead = Math.min(i5 - i4, i2);
                System.arraycopy(EXIF_HEADER, this.bytesRead - 2, bArr, i, iRead);
            }
        }
        if (iRead > 0) {
            this.bytesRead += iRead;
        }
        return iRead;
    }
}
