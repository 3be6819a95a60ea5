/*
 * Matrix over GF(2) whose rows are packed into 32-bit ints, with column c at bit c & 31 of word c
 * >> 5. It can be built from packed rows, copied from another matrix, or decoded from bytes;
 * encode writes the same byte layout the byte constructor reads. That layout is an 8-byte header
 * of row and column counts, then ceil(columns/8) bytes per row. Equality and hashing compare whole
 * words, so they rely on the unused high bits of each row's last word being zero.
 */
package unnamed;

import java.lang.reflect.Array;

public class GF2Matrix {
    public int[][] bits;
    public int columns;
    public int rows;
    public int wordsPerRow;

    public GF2Matrix(int numColumns, int[][] bits) {
        // The first row must hold exactly ceil(numColumns/32) words; for example, 40 columns need
        // 2. An empty outer array fails on bits[0].
        if (bits[0].length != ((numColumns + 31) >> 5)) {
            throw new ArithmeticException("Int array does not match given number of columns.");
        }
        this.columns = numColumns;
        this.rows = bits.length;
        this.wordsPerRow = bits[0].length;
        int rest = numColumns & 31;
        // For 40 columns, rest is 8 and the mask is 0xFF. When rest is 0, the last word is full
        // and the mask is all ones.
        int bitMask = rest == 0 ? -1 : (1 << rest) - 1;
        // Clear the unused high bits of each row's last word
        for (int i = 0; i < this.rows; i++) {
            // The caller's array is masked in place and then kept as this matrix's storage.
            bits[i][this.wordsPerRow - 1] = bitMask & bits[i][this.wordsPerRow - 1];
        }
        this.bits = bits;
    }

    public GF2Matrix(GF2Matrix otherMatrix) {
        this.columns = otherMatrix.columns;
        this.rows = otherMatrix.rows;
        this.wordsPerRow = otherMatrix.wordsPerRow;
        // Builds a new outer array and fills each row with ArrayUtils2.copy of the other matrix's
        // row.
        this.bits = new int[otherMatrix.bits.length][];
        int i = 0;
        while (true) {
            int[][] target = this.bits;
            if (i < target.length) {
                target[i] = ArrayUtils2.copy(otherMatrix.bits[i]);
                i++;
            } else {
                return;
            }
        }
    }

    public GF2Matrix(byte[] enc) {
        // Anything shorter than 9 bytes is rejected: the 8-byte header plus at least one data
        // byte.
        if (enc.length >= 9) {
            this.rows = ChooserPrinter.readIntLe(enc, 0);
            this.columns = ChooserPrinter.readIntLe(enc, 4);
            int i = this.rows;
            // The body after the header must be exactly ceil(columns/8) bytes per row, and rows
            // must be positive. For example, 2 rows of 12 columns need 2 + 2 bytes, so a total
            // length of 12.
            if (i <= 0 || ((((this.columns + 7) >>> 3) * i) + 8) - 8 != enc.length - 8) {
                throw new ArithmeticException("given array is not an encoded matrix over GF(2)");
            }
            this.wordsPerRow = (this.columns + 31) >>> 5;
            this.bits = (int[][]) Array.newInstance(Integer.TYPE, this.rows, this.wordsPerRow);
            int offset = 8;
            // Full words are read 4 bytes at a time; the partial last word is read one byte at a
            // time.
            int fullWords = this.columns >> 5;
            int rest = this.columns & 31;
            for (int rowIndex = 0; rowIndex < this.rows; rowIndex++) {
                for (int wordIndex = 0; wordIndex < fullWords; wordIndex++) {
                    this.bits[rowIndex][wordIndex] = ChooserPrinter.readIntLe(enc, offset);
                    offset += 4;
                }
                // Bytes are placed at shifts 0, 8, 16 and 24 while below rest. With rest 12, two
                // bytes go into shifts 0 and 8. XOR into the freshly zeroed word acts like OR
                // here.
                for (int j = 0; j < rest; j += 8) {
                    int[] row = this.bits[rowIndex];
                    row[fullWords] = row[fullWords] ^ ((enc[offset] & 255) << j);
                    offset++;
                }
            }
            return;
        }
        throw new ArithmeticException("given array is not an encoded matrix over GF(2)");
    }

    public byte[] encode() {
        // The buffer size matches the length that the byte constructor accepts.
        byte[] out = new byte[((this.columns + 7) >>> 3) * this.rows + 8];
        ChooserPrinter.writeIntLe(this.rows, out, 0);
        ChooserPrinter.writeIntLe(this.columns, out, 4);
        int i = 8;
        int fullWords = this.columns >>> 5;
        int rest = this.columns & 31;
        for (int rowIndex = 0; rowIndex < this.rows; rowIndex++) {
            for (int wordIndex = 0; wordIndex < fullWords; wordIndex++) {
                ChooserPrinter.writeIntLe(this.bits[rowIndex][wordIndex], out, i);
                i += 4;
            }
            // Only the bytes covering the rest bits of the last word are written, mirroring the
            // decoder.
            for (int j = 0; j < rest; j += 8) {
                out[i] = (byte) ((this.bits[rowIndex][fullWords] >>> j) & 255);
                i++;
            }
        }
        return out;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GF2Matrix)) {
            return false;
        }
        GF2Matrix otherMatrix = (GF2Matrix) other;
        if (this.rows != otherMatrix.rows || this.columns != otherMatrix.columns || this.wordsPerRow != otherMatrix.wordsPerRow) {
            return false;
        }
        for (int i = 0; i < this.rows; i++) {
            if (!ArrayUtils2.areEqual(this.bits[i], otherMatrix.bits[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash mixes rows, columns and wordsPerRow, then each row's hash in row order, with
        // multiplier 31.
        int hash = (((this.rows * 31) + this.columns) * 31) + this.wordsPerRow;
        for (int i = 0; i < this.rows; i++) {
            hash = (hash * 31) + ByteUtils.arrayHashCode(this.bits[i]);
        }
        return hash;
    }

    @Override
    public String toString() {
        // Each full word is printed as 32 characters, lowest bit first and followed by a space,
        // then the rest bits of the last word. When rest is 0, the last word is printed as a full
        // word and the second loop does nothing.
        int rest = this.columns & 31;
        int fullWords = this.wordsPerRow;
        if (rest != 0) {
            fullWords--;
        }
        StringBuffer out = new StringBuffer();
        for (int rowIndex = 0; rowIndex < this.rows; rowIndex++) {
            out.append(rowIndex + ": ");
            for (int wordIndex = 0; wordIndex < fullWords; wordIndex++) {
                int e = this.bits[rowIndex][wordIndex];
                for (int j = 0; j < 32; j++) {
                    if (((e >>> j) & 1) == 0) {
                        out.append('0');
                    } else {
                        out.append('1');
                    }
                }
                out.append(' ');
            }
            int e2 = this.bits[rowIndex][this.wordsPerRow - 1];
            for (int j2 = 0; j2 < rest; j2++) {
                if (((e2 >>> j2) & 1) == 0) {
                    out.append('0');
                } else {
                    out.append('1');
                }
            }
            out.append('\n');
        }
        return out.toString();
    }
}
