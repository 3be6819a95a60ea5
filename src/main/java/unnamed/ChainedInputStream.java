/*
 * Presents a sequence of StreamSource objects, pulled one at a time from the parser, as a single
 * InputStream. Each source is opened only when the previous stream reaches its end, and reads
 * continue across the boundary. The first flag records whether any stream has been opened. Once
 * one has, a null currentStream means the chain is spent, and reads return -1 without asking the
 * parser again.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ChainedInputStream extends InputStream {
    public final d0 parser;

    public InputStream currentStream;
    public boolean first = true;

    public ChainedInputStream(d0 parser) {
        this.parser = parser;
    }

    /**
     * Returns the parser's next object as a StreamSource, or null when the parser has none left.
     * Any other object type raises an IOException.
     */
    public final StreamSource nextStream() throws IOException {
        ComponentSupplier obj = parser.a();
        if (null == obj) {
            return null;
        }

        if (obj instanceof StreamSource) {
            return (StreamSource) obj;
        }

        throw new IOException(StringBuilderFactory.getStringBuilder("unknown object encountered: ").append(obj.getClass()).toString());
    }

    @Override
    public int read()
            throws IOException {
        if (currentStream == null) {
            // While no stream has ever been opened, each read asks the parser again, so an empty
            // first answer does not end the stream for good.
            if (!first) {
                return -1;
            }

            StreamSource aos = nextStream();
            if (aos == null) {
                return -1;
            }

            first = false;
            currentStream = aos.openStream();
        }

        // Skips past empty sources: a -1 from the current stream opens the next source instead of
        // ending the read.
        for (; ; ) {
            int b = currentStream.read();
            if (b >= 0) {
                return b;
            }

            StreamSource aos = nextStream();
            if (aos == null) {
                currentStream = null;
                return -1;
            }

            currentStream = aos.openStream();
        }
    }

    @Override
    public int read(byte[] b, int off, int len)
            throws IOException {
        if (currentStream == null) {
            if (!first) {
                return -1;
            }

            StreamSource aos = nextStream();
            if (aos == null) {
                return -1;
            }

            first = false;
            currentStream = aos.openStream();
        }

        int loc = 0;

        for (; ; ) {
            // loc counts bytes already copied, and the loop keeps filling until len is reached or
            // the chain ends. For example, with len 10, 4 bytes left in one stream and 8 in the
            // next, it reads 4, opens the next stream, reads 6 and returns 10.
            int numRead = currentStream.read(b, off + loc, len - loc);
            if (numRead >= 0) {
                loc += numRead;
                if (loc == len) {
                    return loc;
                }
            } else {
                StreamSource aos = nextStream();
                if (aos == null) {
                    currentStream = null;
                    // At the end of the chain, the bytes already copied are returned; -1 is
                    // returned only when none were copied.
                    return loc < 1 ? -1 : loc;
                }

                currentStream = aos.openStream();
            }
        }

    }
}
