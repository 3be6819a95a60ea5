/*
 * Parses a GIF byte stream into a ShapeParams header. It reads the screen size, the global color
 * table and its background color, then records every image descriptor as a GifFrame. Each frame
 * holds its position, size, local table, interlace flag, data offset and the values of any
 * preceding graphic control extension. data and header must be set before parseHeader2 runs, and
 * the ByteBuffer position is the shared read cursor. The read helpers never throw on short input;
 * they set header.colorIndex to 1 and return 0 or null, and hasError checks that value, so parsing
 * stops at the next check. block and blockSize hold the most recent sub-block.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Objects;

public class GifHeaderParser {
    public ByteBuffer data;
    public ShapeParams header;
    /**
     * Sized for the largest sub-block, whose one-byte length is at most 255.
     */
    public final byte[] block = new byte[256];
    /**
     * Length of the last sub-block read; 0 means the block terminator.
     */
    public int blockSize = 0;

    public final boolean hasError() {
        ShapeParams shapeParams = this.header;
        // Nonzero means a read ran past the data or the input was not a GIF.
        if (shapeParams.colorIndex != 0) {
            return true;
        }
        return false;
    }

    @NonNull
    public ShapeParams parseHeader2() {
        // header must be non-null too, or hasError throws NullPointerException.
        if (this.data == null) {
            throw new IllegalStateException("You must call setData() before parseHeader()");
        }
        // An already flagged header is returned as is, without reading.
        if (hasError()) {
            return this.header;
        }
        StringBuilder sb = new StringBuilder();
        // Reads the six signature bytes, such as GIF89a, but only the GIF prefix is checked.
        for (int i = 0; i < 6; i++) {
            sb.append((char) this.readByte());
        }
        if (!sb.toString().startsWith("GIF")) {
            this.header.colorIndex = 1;
        } else {
            this.header.width = this.readShort();
            this.header.height = this.readShort();
            int readByte = this.readByte();
            ShapeParams shapeParams = this.header;
            // Packed byte: bit 7 says a global table follows, and the low three bits give its size
            // as 2^(n+1). For example, 0xF7 gives 2^8 = 256 entries and 0x80 gives 2.
            shapeParams.autoMirror = (readByte & 128) != 0;
            shapeParams.strokeWidth = (int) Math.pow(2.0, (readByte & 7) + 1);
            // Background color index, used below to pick tint from the table.
            this.header.strokeCap = this.readByte();
            ShapeParams shapeParams2 = this.header;
            // Pixel aspect ratio byte, read and dropped.
            this.readByte();
            Objects.requireNonNull(shapeParams2);
            if (this.header.autoMirror && !this.hasError()) {
                ShapeParams shapeParams3 = this.header;
                shapeParams3.colors = this.readColorTable(shapeParams3.strokeWidth);
                ShapeParams shapeParams4 = this.header;
                // A failed table read leaves colors null, and tint is then left unset.
                if (shapeParams4.colors != null) {
                    shapeParams4.tint = shapeParams4.colors[shapeParams4.strokeCap];
                }
            }
        }
        if (!this.hasError()) {
            boolean done = false;
            while (!done && !this.hasError() && this.header.colorCount <= Integer.MAX_VALUE) {
                // 33 starts an extension, 44 an image descriptor, 59 ends the stream
                int readByte2 = this.readByte();
                if (readByte2 != 33) {
                    if (readByte2 != 44) {
                        if (readByte2 != 59) {
                            // Any other byte marks an error, which ends the loop at its next
                            // check.
                            this.header.colorIndex = 1;
                        } else {
                            done = true;
                        }
                        continue;
                    }
                    ShapeParams shapeParams5 = this.header;
                    // Reuses the frame a graphic control extension just created, so its delay and
                    // transparency stay with this image.
                    if (shapeParams5.shape == null) {
                        shapeParams5.shape = new GifFrame();
                    }
                    this.header.shape.left = this.readShort();
                    this.header.shape.top = this.readShort();
                    this.header.shape.frameWidth = this.readShort();
                    this.header.shape.frameHeight = this.readShort();
                    int readByte3 = this.readByte();
                    // Same packed layout as the screen descriptor, plus bit 6 for interlace.
                    boolean hasLocalTable = (readByte3 & 128) != 0;
                    int localTableSize = (int)Math.pow(2.0, (readByte3 & 7) + 1);
                    this.header.shape.interlace = (readByte3 & 64) != 0;
                    if (hasLocalTable) {
                        this.header.shape.localColorTable = this.readColorTable(localTableSize);
                    } else {
                        this.header.shape.localColorTable = null;
                    }
                    // Offset of the byte just before the image data sub-blocks. The next read
                    // consumes that byte, and skipBlock then jumps past all image data.
                    this.header.shape.bufferStart = this.data.position();
                    this.readByte();
                    this.skipBlock();
                    if (this.hasError()) {
                        continue;
                    }
                    ShapeParams shapeParams6 = this.header;
                    // Only frames read without error are counted and added to children.
                    ++shapeParams6.colorCount;
                    shapeParams6.children.add(shapeParams6.shape);
                    continue;
                }
                // Extension label: 1 is plain text, 249 graphic control, 254 comment and 255
                // application. All labels but 249 are skipped whole, except NETSCAPE2.0
                // application blocks.
                int readByte4 = this.readByte();
                if (readByte4 != 1) {
                    if (readByte4 != 249) {
                        if (readByte4 != 254) {
                            if (readByte4 != 255) {
                                this.skipBlock();
                            } else {
                                this.readSubBlock();
                                StringBuilder sb2 = new StringBuilder();
                                // The first sub-block of an application extension holds its
                                // 11-byte identifier.
                                for (int i = 0; i < 11; ++i) {
                                    sb2.append((char)this.block[i]);
                                }
                                if (sb2.toString().equals("NETSCAPE2.0")) {
                                    do {
                                        // Sub-blocks are read until one of size 0, leaving the
                                        // cursor just after the extension.
                                        this.readSubBlock();
                                        if (this.block[0] == 1) {
                                            byte byte1 = this.block[1];
                                            byte byte2 = this.block[2];
                                            Objects.requireNonNull(this.header);
                                        }
                                    } while (this.blockSize > 0 && !this.hasError());
                                } else {
                                    this.skipBlock();
                                }
                            }
                        } else {
                            this.skipBlock();
                        }
                    } else {
                        // Starts the frame that the next image descriptor fills in. The byte read
                        // next is the block size and is skipped.
                        this.header.shape = new GifFrame();
                        this.readByte();
                        int readByte5 = this.readByte();
                        // Disposal is bits 2 to 4. For example, packed 0x09 gives (9 & 28) >> 2 =
                        // 2 with transparency on, and a disposal of 0 is stored as 1.
                        this.header.shape.disposalMethod = (readByte5 & 28) >> 2;
                        if (this.header.shape.disposalMethod == 0) {
                            this.header.shape.disposalMethod = 1;
                        }
                        this.header.shape.transparency = (readByte5 & 1) != 0;
                        int delay = this.readShort();
                        // Delay is in hundredths of a second and is stored in milliseconds. Values
                        // below 2 become 10, so 0 gives 100 ms and 5 gives 50 ms.
                        if (delay < 2) {
                            delay = 10;
                        }
                        this.header.shape.delay = delay * 10;
                        this.header.shape.transparentIndex = this.readByte();
                        // Block terminator, read and dropped.
                        this.readByte();
                    }
                } else {
                    this.skipBlock();
                }
            }
            if (this.header.colorCount < 0) {
                this.header.colorIndex = 1;
            }
        }
        return this.header;
    }

    public final int readByte() {
        int value;
        try {
            // Masking maps the signed byte to 0..255. Any failure, such as the end of data, flags
            // the error and returns 0, which ends skipBlock and the sub-block loops.
            value = this.data.get() & 255;
        }
        catch (Exception exception) {
            this.header.colorIndex = 1;
            value = 0;
        }
        return value;
    }

    public final void readSubBlock() {
        // The bulk get either copies all bytes of the sub-block or throws without copying, so the
        // loop runs once. On failure the error is flagged and block keeps its old bytes.
        this.blockSize = this.readByte();
        if (this.blockSize > 0) {
            int offset = 0;
            while (offset < this.blockSize) {
                try {
                    int count = this.blockSize - offset;
                    this.data.get(this.block, offset, count);
                    offset += count;
                }
                catch (Exception exception) {
                    this.header.colorIndex = 1;
                    return;
                }
            }
        }
    }

    @Nullable
    public final int[] readColorTable(int count) {
        // Three bytes per entry: red, green, blue.
        int byteCount = count * 3;
        byte[] bytes = new byte[byteCount];
        int[] table = null;
        try {
            this.data.get(bytes);
            // Always 256 entries, so any one-byte index is in range; entries past count stay 0.
            table = new int[256];
            int position = 0;
            for (int i = 0; i < count; ++i) {
                int next = position + 1;
                // Packs an opaque ARGB value, so bytes 0x12, 0x34, 0x56 give 0xFF123456.
                int value = (bytes[position] & 255) << 16 | -16777216;
                int last = next + 1;
                table[i] = value | (bytes[next] & 255) << 8 | bytes[last] & 255;
                position = last + 1;
            }
        }
        catch (BufferUnderflowException bufferUnderflowException) {
            // The bulk read throws before the table is made, so null is returned.
            this.header.colorIndex = 1;
        }
        return table;
    }

    /**
     * Like readByte, at the end of the data it marks the error and returns 0.
     */
    public final int readShort() {
        try {
            // Uses the buffer's own byte order. GIF stores 16-bit values little-endian, so data
            // must be set to that order.
            return this.data.getShort();
        }
        catch (BufferUnderflowException bufferUnderflowException) {
            this.header.colorIndex = 1;
            return 0;
        }
    }

    public final void skipBlock() {
        int size;
        do {
            size = this.readByte();
            // The jump is clamped to the limit, so a truncated block cannot throw, and the loop
            // ends on a size of 0, which readByte also returns after an error. Casting to Buffer
            // binds the call to Buffer.position(int), which exists in all Java versions, rather
            // than the ByteBuffer override added in Java 9.
            int position = Math.min(this.data.position() + size, this.data.limit());
            ((Buffer) this.data).position(position);
        } while (size > 0);
    }
}
