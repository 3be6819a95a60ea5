package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores written bytes in a list of arrays, so growing never copies data already written, and
 * toByteArray copies everything once. The invariant is that count minus filledBufferSum is the
 * write position inside currentBuffer.
 */
public class SegmentedByteStream extends OutputStream {
    public static final byte[] EMPTY_BYTES = new byte[0];

    // list of all known buffers
    public final List<byte[]> buffers = new ArrayList<>();

    // sum of all known filled buffers
    public int filledBufferSum;

    // the current buffer where data can be added
    public byte[] currentBuffer;

    // index of the current buffer
    public int currentBufferIndex;

    // total amount of valid stored bytes
    public int count;

    public SegmentedByteStream() {
        synchronized (this) {
            addBuffer(1024);
        }
    }

    /**
     * The caller must hold this object's monitor, because the method changes shared buffer state.
     */
    public final void addBuffer(final int minimumLength) {
        // add unused buffer
        if (currentBufferIndex < buffers.size() - 1) {
            // calculate new filled buffer sum
            filledBufferSum += currentBuffer.length;

            // switch to the next unused buffer
            currentBufferIndex++;
            currentBuffer = buffers.get(currentBufferIndex);
        }
        // buffer is filled, add a new buffer
        else {
            final int newSize;

            // no buffer added yet, take the requested size
            if (currentBuffer == null) {
                newSize = minimumLength;
                filledBufferSum = 0;
            }
            // calculate the new buffer size
            else {
                // Example: with a current buffer of 1024 bytes, filledBufferSum 0 and a target
                // total of 5000, the new size is max(2048, 5000) = 5000, and filledBufferSum then
                // becomes 1024.
                newSize = Math.max(currentBuffer.length << 1, minimumLength - filledBufferSum);

                // calculate new filled buffer sum
                filledBufferSum += currentBuffer.length;
            }

            // switch to the new buffer
            currentBufferIndex++;
            currentBuffer = new byte[newSize];
            buffers.add(currentBuffer);
        }
    }

    public synchronized byte[] toByteArray() {
        // Every empty stream returns the same shared array, so callers must not write into it.
        if (count == 0) {
            return EMPTY_BYTES;
        }

        final byte[] newbuf = new byte[count];
        int remaining = count;
        int pos = 0;

        for (byte[] buf : buffers) {
            // The last buffer is usually only partly filled, and the minimum stops the copy at
            // count.
            final int c = Math.min(buf.length, remaining);
            System.arraycopy(buf, 0, newbuf, pos, c);
            pos += c;
            remaining -= c;

            if (remaining == 0) {
                break;
            }
        }

        return newbuf;
    }

    /**
     * Turns this byte output stream into a string, using the default character
     * set.
     *
     * @return Returns a string built from the contents of this output stream.
     */
    @Deprecated
    @Override
    public String toString() {
        // The result depends on the platform default charset.
        return new String(toByteArray(), Charset.defaultCharset());
    }

    @Override
    public void write(final byte[] bytes, final int offset, final int length) {
        // The check offset + length < 0 catches int overflow of the sum.
        if (offset < 0 || offset > bytes.length || length < 0
                || offset + length > bytes.length || offset + length < 0) {
            throw new IndexOutOfBoundsException();
        }
        // A zero-length write returns before locking and changes nothing.
        if (length == 0) {
            return;
        }

        synchronized (this) {
            // calculate new count value
            final int newCount = count + length;

            int remaining = length;
            // Example: with count 1500 and filledBufferSum 1024, writing resumes at position 476
            // of currentBuffer.
            int inBufferPos = count - filledBufferSum;
            while (remaining > 0) {
                final int part = Math.min(remaining, currentBuffer.length - inBufferPos);
                System.arraycopy(bytes, offset + length - remaining, currentBuffer, inBufferPos, part);
                remaining -= part;
                if (remaining > 0) {
                    // newCount is passed so the new buffer can hold all remaining bytes, which
                    // avoids growing again in this loop.
                    addBuffer(newCount);
                    inBufferPos = 0;
                }
            }

            // set new count value
            count = newCount;
        }
    }

    @Override
    public synchronized void write(final int oneByte) {
        int inBufferPos = count - filledBufferSum;
        // A new buffer is added only when the current one is exactly full.
        if (inBufferPos == currentBuffer.length) {
            addBuffer(count + 1);
            inBufferPos = 0;
        }
        currentBuffer[inBufferPos] = (byte) oneByte;
        count++;
    }

    @Override
    public void close() throws IOException {

    }
}
