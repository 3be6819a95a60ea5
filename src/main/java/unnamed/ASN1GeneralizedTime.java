/*
 * Holds the raw bytes of an ASN.1 GeneralizedTime value and writes them out under tag 24. At
 * construction it checks that the first four bytes are ASCII digits. Equality and the hash code
 * both rest on the byte contents, and both conversion methods wrap the same array in a
 * DerGeneralizedTime.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class ASN1GeneralizedTime extends Asn1Primitive {
    @Override // unnamed.Asn1Primitive
    public boolean isConstructed() {
        return false;
    }

    public byte[] contents;

    @Override
    public boolean asn1Equals(Asn1Primitive o) {
        if (!(o instanceof ASN1GeneralizedTime)) {
            return false;
        }
        ASN1GeneralizedTime other = (ASN1GeneralizedTime) o;
        return Arrays.equals(this.contents, other.contents);
    }

    /**
     * Throws for fewer than four bytes. The array is stored as given, not copied, before the digit
     * checks read it through isDigitAt, so a failed check still throws after the assignment.
     */
    public ASN1GeneralizedTime(byte[] bytes) {
        if (bytes.length < 4) {
            throw new IllegalArgumentException("GeneralizedTime string too short");
        }
        this.contents = bytes;
        if (!isDigitAt(0) || !isDigitAt(1) || !isDigitAt(2) || !isDigitAt(3)) {
            throw new IllegalArgumentException("illegal characters in GeneralizedTime string");
        }
    }

    @Override // unnamed.Asn1Primitive
    public Asn1Primitive toDLObject() {
        return new DerGeneralizedTime(this.contents);
    }

    @Override // unnamed.Asn1Primitive
    public Asn1Primitive toDERObject() {
        return new DerGeneralizedTime(this.contents);
    }

    // True when the byte at pos is an ASCII digit.
    public final boolean isDigitAt(int pos) {
        // The length guard makes any position past the end count as a non-digit instead of
        // throwing; 48 and 57 are the ASCII codes of '0' and '9'.
        return this.contents.length > pos && this.contents[pos] >= 48 && this.contents[pos] <= 57;
    }

    @Override
    public int hashCode() {
        return ByteUtils.hashCode(this.contents);
    }

    @Override // unnamed.Asn1Primitive
    public void encode(Asn1OutputStream out, boolean withTag) throws IOException {
        out.writeEncoded(withTag, 24, this.contents);
    }

    @Override // unnamed.Asn1Primitive
    public int encodedLength() {
        int length = this.contents.length;
        // One tag byte, the size of the length prefix and the contents: for 15 content bytes, if
        // getVarintSize(15) returns 1, the total is 1 + 1 + 15 = 17.
        return StreamUtils3.getVarintSize(length) + 1 + length;
    }
}
