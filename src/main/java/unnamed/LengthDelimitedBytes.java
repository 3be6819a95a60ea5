/*
 * An ASN.1 primitive whose content is one leading byte followed by a byte array; it is never
 * constructed and is its own primitive.
 */
package unnamed;

import java.io.IOException;

// Written under tag 3 as the leading byte followed by the data bytes.
public class LengthDelimitedBytes extends AuxiliaryKeyData {

    public LengthDelimitedBytes(final byte[] data, final int leadingByte) {
        super(data, leadingByte);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public Asn1Primitive toPrimitive() {
        return this;
    }

    @Override
    public void encode(final Asn1OutputStream out, final boolean withTag) throws IOException {
        out.writeTaggedByte(withTag, 3, (byte) this.leadingByte, this.data);
    }

    @Override
    public int encodedLength() {
        final int bufferLength = this.data.length;
        // Counts one tag byte, the length field for data length plus one, then the leading byte
        // and the data. For example, 10 data bytes give 1 + the size of length 11 + 11.
        return 1 + StreamUtils3.getVarintSize(bufferLength + 1) + bufferLength + 1;
    }
}
