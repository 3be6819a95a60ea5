/*
 * Holds an ASN.1 pair made of a version integer and an algorithm identifier, and encodes it as a
 * DER SEQUENCE in that order. The sequence constructor reads the pair back from positions 0 and 1.
 */
package unnamed;

public class PairSequence
    extends Asn1Object
{
    public final Asn1Integer version;
    public final AlgorithmIdentifier2 payload;

    public PairSequence(AlgorithmIdentifier2 payload)
    {
        // The version is always 0 when the object is built from a payload.
        this.version = new Asn1Integer(0L);
        this.payload = payload;
    }

    @Override
    public Asn1Primitive getComponent() {
        Asn1EncodableVector vector = new Asn1EncodableVector(10);
        vector.add(version);
        vector.add(payload);
        return new DerSequence2(vector);
    }

    public PairSequence(Asn1Sequence sequence)
    {
        // Expects the version at position 0 and the payload at position 1; any further elements
        // are not read.
        this.version = Asn1Integer.getInstance(sequence.getObjectAt(0));
        this.payload = AlgorithmIdentifier2.getInstance(sequence.getObjectAt(1));
    }

    /**
     * Returns an existing instance itself, parses any other non-null object as a sequence, and
     * returns null for null.
     */
    public static final PairSequence getInstance(Object obj) {
        if (obj instanceof PairSequence)
        {
            return (PairSequence)obj;
        }
        else if (obj != null)
        {
            return new PairSequence(Asn1Sequence.getInstance(obj));
        }

        return null;
    }
}
