/*
 * ASN.1 object holding two octet strings. It is encoded as a sequence of the integer 0 followed by
 * both strings, and parsing accepts only sequences whose first element is 0. getInstance returns
 * an existing instance as is, parses any other non-null input as a sequence, and returns null for
 * null.
 */
package unnamed;

public class SequenceOfOctets extends Asn1Object {
    public final byte[] octets0;
    public final byte[] octets1;

    public static SequenceOfOctets getInstance(Object o) {
        if (o instanceof SequenceOfOctets) {
            return (SequenceOfOctets) o;
        } else if (o != null) {
            return new SequenceOfOctets(Asn1Sequence.getInstance(o));
        } else {
            return null;
        }
    }

    public SequenceOfOctets(byte[] octets0, byte[] octets1) {
        this.octets0 = ByteUtils.copy(octets0);
        this.octets1 = ByteUtils.copy(octets1);
    }

    public SequenceOfOctets(Asn1Sequence seq) {
        // Only version 0 is supported
        if (Asn1Integer.getInstance(seq.getObjectAt(0)).hasValue(0)) {
            this.octets0 = ByteUtils.copy(Asn1OctetString.getInstance(seq.getObjectAt(1)).octets);
            this.octets1 = ByteUtils.copy(Asn1OctetString.getInstance(seq.getObjectAt(2)).octets);
            return;
        }
        throw new IllegalArgumentException("unknown version of sequence");
    }

    @Override
    public Asn1Primitive getComponent() {
        // The add order must match the indices read by the parsing constructor: version, then
        // octets0, then octets1.
        Asn1EncodableVector vec = new Asn1EncodableVector(10);
        vec.add(new Asn1Integer(0L));
        vec.add(new DEROctetString(this.octets0));
        vec.add(new DEROctetString(this.octets1));
        return new DerSequence2(vec);
    }
}
