/*
 * Wraps a byte array as an ASN.1 primitive value. Equality compares array contents, and the hash
 * and string form are computed from the bytes. Serialization passes 26 as the tag, and the size is
 * the varint size of the length, plus one, plus the byte count.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class BytesValue extends Asn1Primitive {
    public final byte[] value;

    @Override
    public boolean isEqualTo(Asn1Primitive asn1Object) {
        if (asn1Object instanceof BytesValue) {
            // Only another BytesValue can be equal, and the arrays are compared element by
            // element, so two distinct arrays holding the same bytes are equal.
            return Arrays.equals(this.value, ((BytesValue) asn1Object).value);
        }
        return false;
    }

    @Override
    public String toString() {
        return Latin1Codec.decode(this.value);
    }

    public BytesValue(byte[] value) {
        // The array is stored without copying, so later changes made by the caller show up in
        // equality, hash, string form and output.
        this.value = value;
    }

    @Override
    public int hashCode() {
        return ByteUtils.hash(this.value);
    }

    @Override
    public void writeTo(Asn1OutputStream asn1OutputStream, boolean z) throws IOException {
        asn1OutputStream.writeTaggedBytes(z, 26, this.value);
    }

    @Override
    public int computeSerializedSize() {
        return (StreamUtils3.getVarintSize(this.value.length) + 1) + this.value.length;
    }

    @Override
    public boolean isGroup() {
        return false;
    }
}
