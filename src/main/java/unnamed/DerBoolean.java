/*
 * Represents an ASN.1 BOOLEAN that holds one raw byte, where any nonzero byte counts as true.
 * Equality, hashing, text and the canonical object all depend only on that truth value.
 */
package unnamed;

import java.io.IOException;

public class DerBoolean extends Asn1Primitive {
    public static final DerBoolean FALSE = new DerBoolean((byte) 0);
    public static final DerBoolean TRUE = new DerBoolean((byte) -1);
    public final byte value;

    public DerBoolean(byte b) {
        this.value = b;
    }

    public boolean isTrue() {
        return this.value != 0;
    }

    @Override
    public boolean asn1Equals(Asn1Primitive other) {
        if (!(other instanceof DerBoolean)) {
            return false;
        }
        return isTrue() == ((DerBoolean) other).isTrue();
    }

    @Override
    public void encode(Asn1OutputStream asn1OutputStream, boolean withTag) throws IOException {
        // The stored byte is written unchanged, so a DerBoolean built from 5 encodes 5, while
        // toDERObject maps it to TRUE, whose byte is -1.
        byte value = this.value;
        if (withTag) {
            asn1OutputStream.out.write(1);
        }
        asn1OutputStream.writeLength(1);
        asn1OutputStream.out.write(value);
    }

    @Override
    public int encodedLength() {
        // Always 3: one tag byte, one length byte and one content byte, whether or not the tag is
        // written.
        return 3;
    }

    @Override
    public int hashCode() {
        // Matches asn1Equals: values with the same truth value hash the same.
        return isTrue() ? 1 : 0;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public Asn1Primitive toDERObject() {
        return isTrue() ? TRUE : FALSE;
    }

    @Override
    public String toString() {
        return isTrue() ? "TRUE" : "FALSE";
    }
}
