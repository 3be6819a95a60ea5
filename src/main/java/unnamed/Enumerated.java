/*
 * Holds the content bytes of an ASN.1 ENUMERATED value, rejects malformed or negative encodings,
 * and writes the bytes under tag 0x0a.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * Class representing the ASN.1 ENUMERATED type.
 */
public class Enumerated extends Asn1Primitive {

    public static Enumerated[] cache = new Enumerated[12];
    public final byte[] value;

    @Override
    public boolean asn1Equals(Asn1Primitive o) {
        if (!(o instanceof Enumerated)) {
            return false;
        }

        Enumerated other = (Enumerated) o;

        // Equality compares the content bytes, and hashCode hashes the same bytes, so the two stay
        // consistent.
        return Arrays.equals(this.value, other.value);
    }

    public Enumerated(byte[] bytes) {
        if (Asn1Integer.isMalformed(bytes)) {
            throw new IllegalArgumentException("malformed enumerated");
        } else if ((bytes[0] & 0x80) != 0) {
            throw new IllegalArgumentException("enumerated must be non-negative");
        }

        value = ByteUtils.copyOf(bytes);

        Asn1Integer.validate(bytes);
    }

    @Override
    public int hashCode() {
        return ByteUtils.arrayHash(value);
    }

    @Override
    public void encode(Asn1OutputStream out, boolean withTag) throws IOException {
        out.writeTaggedBytes(withTag, 0x0a, value);
    }

    @Override
    public int encodedLength() {
        int dataLength = value.length;

        // One tag byte, plus the length field, plus the content: a 2-byte value whose length field
        // takes one byte encodes in 4 bytes.
        return StreamUtils3.getVarintSize(dataLength) + 1 + dataLength;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }
}
