/*
 * Static size estimates: byte counts for a varint-style value and for a field tag, and a guess at
 * how many bytes an input stream can supply, capped to an int.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class StreamUtils3 {
    public static final long maxMemory = Runtime.getRuntime().maxMemory();

    /**
     * Returns 1 for any value up to 0x7f, negatives included; otherwise returns 1 plus the number
     * of bytes the value occupies. For example, 300 (0x12C) occupies two bytes, giving 3.
     */
    public static int getVarintSize(int fieldValue) {
        int size = 1;
        if (fieldValue <= 0x7f) {
            return size;
        }

        int nbBytes = 1;
        while ((fieldValue = fieldValue >>> 8) != 0) {
            nbBytes++;
        }

        for (int i = (nbBytes - 1) * 8; i >= 0; i = i - 8) {
            size++;
        }
        return size;
    }

    /**
     * Numbers below 31 give 1 and numbers below 128 give 2; larger ones count 7-bit groups. For
     * 200, one group is written, i drops to 3 and the loop stops at 1, giving 1 + (5 - 3) = 3.
     */
    public static int getTagSize(int fieldNumber) throws IOException {
        final int fieldNumberMax = 0x1f;
        if (fieldNumber < fieldNumberMax) {
            return 1;
        }
        if (fieldNumber < 0x80) {
            return 1 + 1;
        }
        byte[] scratch = new byte[5];
        int i = 4;
        do {
            scratch[i--] = (byte) ((fieldNumber & 0x7F) | 0x80);
            fieldNumber >>= 7;
        } while (fieldNumber > 0x7F);

        return 1 + (5 - i);
    }

    /**
     * Uses an exact limit or size for the known stream types, and otherwise falls back to the VM's
     * maximum heap. A file of Integer.MAX_VALUE bytes or more, or a channel that throws, also
     * reaches that fallback.
     */
    public static int getAvailableSize(InputStream in) {
        if (in instanceof LengthLimitedStream) {
            return ((LengthLimitedStream) in).limit;
        }
        if (in instanceof SizeLimitedStream) {
            return ((SizeLimitedStream) in).limit;
        }
        if (in instanceof ByteArrayInputStream) {
            return ((ByteArrayInputStream) in).available();
        }
        if (in instanceof FileInputStream) {
            try {
                FileChannel channel = ((FileInputStream) in).getChannel();
                long size = (channel != null) ? channel.size() : Integer.MAX_VALUE;
                if (size < Integer.MAX_VALUE) {
                    return (int) size;
                }
            } catch (IOException ignored) {
                // Ignored.
            }
        }
        if (maxMemory > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        // At this point, we are sure that maxMemory can be cast to an int without loss of precision.
        return (int) maxMemory;
    }
}
