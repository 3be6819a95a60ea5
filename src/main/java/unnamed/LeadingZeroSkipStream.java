/*
 * Reads a bounded stream while holding two bytes in a lookahead window. While prefixPending is
 * set, a window of 0x00 0x00 ends the content: the stream reports end of stream and those two
 * bytes are never returned.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class LeadingZeroSkipStream extends BoundedInputStream {
    public boolean finished = false;
    public int lookahead;
    public int nextByte;
    public boolean prefixPending = true;

    public LeadingZeroSkipStream(InputStream in, int len) throws IOException {
        super(in, len);
        // The constructor buffers two bytes. Only the second read is checked for end, and that end
        // throws EOFException right away.
        this.lookahead = in.read();
        int read = in.read();
        this.nextByte = read;
        if (read < 0) {
            throw new EOFException();
        }
        isAtEnd();
    }

    // Two buffered bytes of 0x00 0x00 mark the end of the content.
    public final boolean isAtEnd() {
        // Once finished is set it stays set, so notifyEndOfStream(true) runs at most once per
        // instance.
        if (!this.finished && this.prefixPending && this.lookahead == 0 && this.nextByte == 0) {
            this.finished = true;
            notifyEndOfStream(true);
        }
        return this.finished;
    }

    @Override
    public int read() throws IOException {
        if (isAtEnd()) {
            return -1;
        }
        // Each byte returned costs one new source byte. Reaching the source's end before the 00 00
        // pair throws EOFException rather than returning -1.
        int read = this.source.read();
        if (read < 0) {
            throw new EOFException();
        }
        // Example for the source 05 07 00 00: the constructor holds 05,07. The reads return 05,
        // then 07, leaving 00,00. The next read returns -1.
        int ret = this.lookahead;
        this.lookahead = this.nextByte;
        this.nextByte = read;
        return ret;
    }

    @Override
    public int read(byte[] dest, int offset, int len) throws IOException {
        // The bulk path needs room for the two buffered bytes plus at least one new byte, so len
        // must be at least 3.
        if (this.prefixPending || len < 3) {
            return super.read(dest, offset, len);
        }
        if (this.finished) {
            return -1;
        }

        // New data lands two slots in, leaving dest[offset] and dest[offset+1] for the buffered
        // pair. For example, len 10 at offset 0 fills dest[2..9] and returns up to 10.
        int length = this.source.read(dest, offset + 2, len - 2);
        if (length < 0) {
            throw new EOFException();
        }

        dest[offset] = (byte) this.lookahead;
        dest[offset + 1] = (byte) this.nextByte;
        // The window is refilled with two single-byte reads after the bulk read, keeping the
        // two-byte lookahead for the next call.
        this.lookahead = this.source.read();
        this.nextByte = this.source.read();
        if (this.nextByte < 0) {
            throw new EOFException();
        }
        return length + 2;
    }
}
