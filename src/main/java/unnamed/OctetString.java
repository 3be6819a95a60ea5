/*
 * Holds a byte array as an ASN.1 primitive value. It is written with tag 22, compared by array
 * content and hashed by content.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class OctetString extends Asn1Primitive {
    public final byte[] bytes;

    @Override
    public void encodeTo(Asn1OutputStream asn1OutputStream, boolean withTag) throws IOException {
        asn1OutputStream.writeTaggedBytes(withTag, 22, this.bytes);
    }

    @Override
    public boolean isEqualTo(Asn1Primitive obj) {
        if (!(obj instanceof OctetString)) {
            return false;
        }
        return Arrays.equals(this.bytes, ((OctetString) obj).bytes);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public int encodedLength() {
        // Counts one tag byte, the length field as sized by getVarintSize, and the content bytes
        // themselves.
        return StreamUtils3.getVarintSize(this.bytes.length) + 1 + this.bytes.length;
    }

    @Override
    public String toString() {
        return Latin1Codec.decode(this.bytes);
    }

    @Override
    public int hashCode() {
        return ByteUtils.hashCode(this.bytes);
    }

    public OctetString(byte[] bytes) {
        // Stores the caller's array directly, so later changes to it alter encoding, equality and
        // the hash.
        this.bytes = bytes;
    }
}
