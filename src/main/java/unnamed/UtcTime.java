/*
 * Holds the raw bytes of an ASN.1 UTCTime value and requires at least two bytes that start with
 * two ASCII digits. Equality and hashing use the byte content, and encoding writes the bytes as a
 * primitive tagged value.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class UtcTime extends Asn1Primitive {
    public byte[] data;

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public boolean asn1Equals(Asn1Primitive o) {
        if (!(o instanceof UtcTime)) {
            return false;
        }

        return Arrays.equals(data, ((UtcTime)o).data);
    }

    public UtcTime(byte[] data) {
        if (data.length < 2) {
            throw new IllegalArgumentException("UTCTime string too short");
        }

        this.data = data;

        // Runs after data is assigned because isDigitAt reads the field; a value such as "9A"
        // fails here.
        if (!isDigitAt(0) || !isDigitAt(1)) {
            throw new IllegalArgumentException("illegal characters in UTCTime string");
        }
    }

    public final boolean isDigitAt(int pos) {
        return data.length > pos && data[pos] >= '0' && data[pos] <= '9';
    }

    @Override
    public int hashCode()
    {
        return ByteUtils.hashCode(data);
    }

    @Override
    public void encode(Asn1OutputStream out, boolean skipNested)
            throws IOException {
        // 23 is the universal tag number of UTCTime
        out.writeTaggedBytes(skipNested, 23, data);
    }

    @Override
    public int encodedLength() {
        int length = data.length;
        // The tag byte, plus the size StreamUtils3.getVarintSize reports for the length, plus the
        // content bytes themselves.
        return 1 + StreamUtils3.getVarintSize(length) + length;
    }

    @Override
    public String toString()
    {
        return Latin1Codec.decode(data);
    }
}
