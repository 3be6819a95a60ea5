package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads lines ending in LF or CR LF from a US-ASCII stream through an 8192-byte buffer. Reads and
 * close() lock on the stream.
 */
public class LineReader implements Closeable {
    private static final int BUFFER_SIZE = 8192;

    public final InputStream inputStream;
    public final Charset charset;

    /* Buffered data is stored in {@code buf}. As long as no exception occurs, 0 <= pos <= end
     * and the data in the range [pos, end) is buffered for reading. At end of input, if there is
     * an unterminated line, we set end == -1, otherwise end == pos. If the underlying
     * {@code InputStream} throws an {@code IOException}, end may remain as either pos or -1.
     */
    public byte[] buf;
    /**
     * bufferPos and bufferLen are the pos and end described above.
     */
    public int bufferPos;
    public int bufferLen;

    /**
     * Constructs a new {@code LineReader} with the specified charset.
     *
     * @param in       the {@code InputStream} to read data from.
     * @param charset  the charset used to decode data. Only {@link java.nio.charset.StandardCharsets#US_ASCII} is supported.
     * @throws NullPointerException     if {@code charset} is null.
     * @throws IllegalArgumentException if {@code charset} is not supported.
     */

    public LineReader(InputStream in, Charset charset) {

        if (charset == null) throw new NullPointerException();
        // With US-ASCII, every CR or LF byte is a whole character, so a line break can never fall
        // inside a multi-byte sequence split between two reads.
        if (!(charset.equals(java.nio.charset.StandardCharsets.US_ASCII)))
            throw new IllegalArgumentException("Unsupported encoding");

        inputStream = in;
        this.charset = charset;
        buf = new byte[BUFFER_SIZE];
    }

    /**
     * Closes this reader. This implementation closes the underlying source. This method is
     * idempotent.
     */
    @Override
    public void close() throws IOException {
        // Uses the same lock as readLine, so buf cannot be cleared during a read. A null buf marks
        // the reader closed, which makes a second close a no-op.
        synchronized (inputStream) {
            if (buf != null) {
                buf = null;
                inputStream.close();
            }
        }
    }

    /**
     * Reads new input data into the buffer. Call only with pos == end or end == -1,
     * depending on the desired outcome if the function throws.
     */
    public final void fillBuffer() throws IOException {
        int result = inputStream.read(buf, 0, buf.length);
        // At end of input, bufferPos and bufferLen are left as they were, so a -1 set by readLine
        // still marks an unterminated line.
        if (result == -1) {
            throw new EOFException();
        }
        bufferPos = 0;
        bufferLen = result;
    }

    private static final byte CR = (byte)'\r';
    private static final byte LF = (byte)'\n';

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException for underlying {@code InputStream} errors.
     * @throws EOFException for the end of source stream.
     */
    public String readLine() throws IOException {
        synchronized (inputStream) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }

            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fillBuffer()}
            // throw again if that happens; thus we need to handle end == -1 as well as end == pos.
            if (bufferPos >= bufferLen) {
                fillBuffer();
            }

            // Try to find LF in the buffered data and return the line if successful.
            for (int i = bufferPos; i != bufferLen; ++i) {
                if (buf[i] == LF) {
                    // A CR is dropped only when it sits in the same buffer just before the LF, so
                    // "ab\r\n" gives "ab".
                    int lineEnd = (i != bufferPos && buf[i - 1] == CR) ? i - 1 : i;
                    String res = new String(buf, bufferPos, lineEnd - bufferPos,charset.name());
                    bufferPos = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(bufferLen - bufferPos + 80) {
                @Override
                public String toString() {
                    // Strips a CR that ended one fill when its LF began the next.
                    int length = (count > 0 && buf[count - 1] == CR) ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                // Bytes gathered here are lost if fillBuffer throws, including at end of input.
                out.write(buf, bufferPos, bufferLen - bufferPos);
                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                bufferLen = -1;
                fillBuffer();
                // Try to find LF in the buffered data and return the line if successful.
                for (int i = bufferPos; i != bufferLen; ++i) {
                    if (buf[i] == LF) {
                        // Skips the write when the LF is the first byte of the new fill.
                        if (i != bufferPos) {
                            out.write(buf, bufferPos, i - bufferPos);
                        }
                        bufferPos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
