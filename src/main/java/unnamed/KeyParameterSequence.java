/*
 * Models an ASN.1 SEQUENCE of four elements: a version INTEGER, two INTEGER values and an
 * algorithm identifier. getComponent encodes them in that order as a DER sequence, and the
 * Asn1Sequence constructor reads them back by positions 0 to 3, so the two orders must stay in
 * step.
 */
package unnamed;

public class KeyParameterSequence extends Asn1Object {
    public final Asn1Integer version;
    public final int firstValue;
    public final int secondValue;
    public final AlgorithmIdentifier2 extension;

    @Override
    public Asn1Primitive getComponent() {
        // 10 is only the starting capacity; exactly four elements are added.
        Asn1EncodableVector asn1EncodableVector = new Asn1EncodableVector(10);
        asn1EncodableVector.add(this.version);
        asn1EncodableVector.add(new Asn1Integer(this.firstValue));
        asn1EncodableVector.add(new Asn1Integer(this.secondValue));
        asn1EncodableVector.add(this.extension);
        return new DerSequence2(asn1EncodableVector);
    }

    public KeyParameterSequence(int firstValue, int secondValue, AlgorithmIdentifier2 algorithmIdentifier2) {
        // Objects built from plain values always carry version 0.
        this.version = new Asn1Integer(0L);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.extension = algorithmIdentifier2;
    }

    public KeyParameterSequence(Asn1Sequence asn1Sequence) {
        this.version = Asn1Integer.getInstance(asn1Sequence.getObjectAt(0));
        this.firstValue = Asn1Integer.getInstance(asn1Sequence.getObjectAt(1)).intValue();
        this.secondValue = Asn1Integer.getInstance(asn1Sequence.getObjectAt(2)).intValue();
        this.extension = AlgorithmIdentifier2.getInstance(asn1Sequence.getObjectAt(3));
    }

    /**
     * Returns the same instance when given one, parses anything else through
     * Asn1Sequence.getInstance, and maps null to null.
     */
    public static KeyParameterSequence fromObject(Object obj) {
        if (obj instanceof KeyParameterSequence) {
            return (KeyParameterSequence) obj;
        }
        if (obj != null) {
            return new KeyParameterSequence(Asn1Sequence.getInstance(obj));
        }
        return null;
    }
}
