/*
 * Collects written bytes into 4-byte blocks and passes each full block to the subclass's
 * processBlock, while counting every byte written. Callers stream data through writeByte or
 * writeBytes, then call finish once. finish pads the data with a 0x80 byte and then zero bytes up
 * to the next block boundary, passes the bit length to writeLength, and then calls onFinished.
 * reset returns the object to its empty state so it can be reused.
 */
package unnamed;

public abstract class BlockDigest implements ByteStream {
    public long byteCount;
    /**
     * Holds a partly filled block; bufferOffset counts the bytes in it and is kept below 4 between
     * calls, because a full block is processed and the offset reset at once.
     */
    public final byte[] buffer = new byte[4];
    public int bufferOffset = 0;

    public abstract void onFinished();

    public abstract void processBlock(byte[] bArr, int i);

    public abstract void writeLength(long j);

    public void reset() {
        this.byteCount = 0L;
        this.bufferOffset = 0;
        int i = 0;
        while (true) {
            byte[] bArr = this.buffer;
            if (i >= bArr.length) {
                return;
            }
            bArr[i] = 0;
            i++;
        }
    }

    @Override
    public void writeByte(byte b) {
        byte[] bArr = this.buffer;
        int i = this.bufferOffset;
        this.bufferOffset = i + 1;
        bArr[i] = b;
        if (this.bufferOffset == bArr.length) {
            processBlock(bArr, 0);
            this.bufferOffset = 0;
        }
        this.byteCount++;
    }

    @Override
    public void writeBytes(byte[] bArr, int i, int i2) {
        // A negative length is treated as zero, so nothing is written and byteCount is unchanged.
        int iMax = Math.max(0, i2);
        int i3 = 0;
        if (this.bufferOffset != 0) {
            // top up the partially filled buffer first
            int i4 = 0;
            while (true) {
                if (i4 >= iMax) {
                    i3 = i4;
                    break;
                }
                byte[] bArr2 = this.buffer;
                int i5 = this.bufferOffset;
                this.bufferOffset = i5 + 1;
                i3 = i4 + 1;
                bArr2[i5] = bArr[i4 + i];
                if (this.bufferOffset == 4) {
                    processBlock(bArr2, 0);
                    this.bufferOffset = 0;
                    break;
                }
                i4 = i3;
            }
        }
        // Rounds the remaining count down to a multiple of 4 so whole blocks are processed
        // straight from the caller's array. For example, 10 remaining bytes gives 8 processed in
        // place and 2 left over.
        int i6 = iMax - i3;
        int i7 = i3 + (i6 & (-4));
        while (i3 < i7) {
            processBlock(bArr, i + i3);
            i3 += 4;
        }
        // The leftover is always fewer than 4 bytes, and the buffer is either empty here or the
        // input is used up, so these copies can never fill a block.
        while (i3 < iMax) {
            byte[] bArr3 = this.buffer;
            int i8 = this.bufferOffset;
            this.bufferOffset = i8 + 1;
            bArr3[i8] = bArr[i3 + i];
            i3++;
        }
        // byteCount is advanced once for the whole call rather than byte by byte as in writeByte.
        this.byteCount += iMax;
    }

    public void finish() {
        // The bit length is taken before padding, so the padding bytes added through writeByte are
        // not counted. For example, 5 bytes gives 40.
        long j = this.byteCount << 3;
        int i = -128;
        // Writes 0x80 first and then zeros until the block completes. With 1 byte already
        // buffered, the bytes 0x80, 0 and 0 are written. With 3 buffered, 0x80 alone completes the
        // block.
        do {
            writeByte((byte) i);
            i = 0;
        } while (this.bufferOffset != 0);
        writeLength(j);
        onFinished();
    }
}
