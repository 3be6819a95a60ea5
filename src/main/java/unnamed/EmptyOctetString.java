/*
 * Singleton primitive with no content, written under tag 5 with an empty body. Its encoded length
 * is fixed at 2: one tag byte and one length byte for the zero length.
 */
package unnamed;

import java.io.IOException;

public class EmptyOctetString extends EventTracker2 {
    @Override // unnamed.Asn1Primitive
    public boolean isConstructed() {
        return false;
    }

    /**
     * Shared instance.
     */
    public static final EmptyOctetString INSTANCE = new EmptyOctetString();
    public static final byte[] EMPTY_CONTENTS = new byte[0];

    @Override // unnamed.Asn1Primitive
    public void encode(Asn1OutputStream out, boolean withTag) throws IOException {
        out.writeEncoded(withTag, 5, EMPTY_CONTENTS);
    }

    @Override // unnamed.Asn1Primitive
    public int encodedLength() {
        return 2;
    }
}
