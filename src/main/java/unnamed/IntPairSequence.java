/*
 * ASN.1 structure with four elements in a fixed order: integer w, integer wShoup, an octet string
 * holding the encoded PackedMatrix public key, and an algorithm identifier. The sequence
 * constructor reads the elements by position, and getComponent writes them back in the same order,
 * so the two must stay in step.
 */
package unnamed;

public class IntPairSequence extends Asn1Object {
    public final AlgorithmIdentifier2 algorithm;
    public final PackedMatrix publicKey;
    public final int w;
    public final int wShoup;

    @Override
    public Asn1Primitive getComponent() {
        Asn1EncodableVector v = new Asn1EncodableVector(10);
        v.add(new Asn1Integer(this.w));
        v.add(new Asn1Integer(this.wShoup));
        v.add(new DerOctetValue(this.publicKey.encode()));
        v.add(this.algorithm);
        return new DerSequence2(v);
    }

    public IntPairSequence(Asn1Sequence seq) {
        // Elements are read by index 0 to 3; an element of another type at a position makes the
        // cast throw.
        this.w = ((Asn1Integer) seq.getObjectAt(0)).intValueExact();
        this.wShoup = ((Asn1Integer) seq.getObjectAt(1)).intValueExact();
        this.publicKey = new PackedMatrix(((Asn1OctetString) seq.getObjectAt(2)).octets);
        this.algorithm = AlgorithmIdentifier2.getInstance(seq.getObjectAt(3));
    }

    public IntPairSequence(int w, int wShoup, PackedMatrix publicKey, AlgorithmIdentifier2 algorithm) {
        this.w = w;
        this.wShoup = wShoup;
        // Builds a new PackedMatrix from the argument's encoding instead of keeping the caller's
        // object.
        this.publicKey = new PackedMatrix(publicKey.encode());
        this.algorithm = algorithm;
    }

    /**
     * An existing instance is returned as it is, null gives null, and anything else is parsed
     * through Asn1Sequence.getInstance.
     */
    public static IntPairSequence getInstance(Object obj) {
        if (obj instanceof IntPairSequence) {
            return (IntPairSequence) obj;
        }
        if (obj != null) {
            return new IntPairSequence(Asn1Sequence.getInstance(obj));
        }
        return null;
    }
}
