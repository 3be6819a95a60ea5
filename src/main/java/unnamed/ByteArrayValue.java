/*
 * Holds a byte array as a primitive, non-constructed encodable value that is written under tag 21
 * with a varint length prefix. Equality compares the array contents, and the hash is derived from
 * the same bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class ByteArrayValue extends EncodablePrimitive {
    public final byte[] value;

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public int encodedLength() {
        // The size is one tag byte, plus the varint size of the length, plus the content. For
        // example, 10 bytes whose length fits in one varint byte give 1 + 1 + 10 = 12.
        return 1 + StreamUtils3.getVarintSize(this.value.length) + this.value.length;
    }

    @Override
    public void encode(TaggedOutputStream out, boolean withTag) throws IOException {
        out.writeTaggedBytes(withTag, 21, this.value);
    }

    @Override
    public boolean asn1Equals(EncodablePrimitive other) {
        if (other instanceof ByteArrayValue) {
            return Arrays.equals(this.value, ((ByteArrayValue) other).value);
        }
        return false;
    }

    public ByteArrayValue(byte[] value) {
        this.value = ByteUtils.copy(value);
    }

    @Override
    public int hashCode() {
        return ByteUtils.hash(this.value);
    }
}
