/*
 * Helpers that read an InputStream up to end of stream, either into a new byte array or into a
 * slice of a caller's buffer. Neither method closes the stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks until read returns -1.
        final int bufLen = 4 * 0x400;
        byte[] buf = new byte[bufLen];
        int readLen;
        while ((readLen = inputStream.read(buf, 0, bufLen)) >= 0) {
            outputStream.write(buf, 0, readLen);
        }
        return outputStream.toByteArray();
    }

    /**
     * Returns the count actually read, which is less than len only when the stream ended first.
     */
    public static int readFully(InputStream inputStream, byte[] b, int off, int len) throws IOException {
        int n = 0;
        while (n < len) {
            int count = inputStream.read(b, off + n, len - n);
            if (count < 0)
                break;
            n += count;
        }
        return n;
    }
}
