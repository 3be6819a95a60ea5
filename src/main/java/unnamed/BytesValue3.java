/*
 * ASN.1 primitive holding a raw byte string; equality and hashing go by content, and encoding
 * writes it as a non-constructed value with tag 19.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class BytesValue3 extends Asn1Primitive {
    public final byte[] bytes;

    @Override
    public boolean asn1Equals(Asn1Primitive other) {
        if (!(other instanceof BytesValue3)) {
            return false;
        }

        BytesValue3 that = (BytesValue3) other;
        return Arrays.equals(this.bytes, that.bytes);
    }

    @Override
    public String toString() {
        return Latin1Codec.decode(this.bytes);
    }

    public BytesValue3(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int hashCode() {
        return ByteUtils.hash(this.bytes);
    }

    @Override
    public void encode(Asn1OutputStream asn1OutputStream, boolean explicit) throws IOException {
        asn1OutputStream.writeTaggedBytes(explicit, 19, this.bytes);
    }

    @Override
    public int encodedLength() {
        // One tag byte, plus the size of the length field for bytes.length, plus the content
        // itself; for 5 bytes this is the length-field size for 5, plus 6.
        return StreamUtils3.getVarintSize(this.bytes.length) + 1 + this.bytes.length;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }
}
