/*
 * Holds a minimum, a maximum and a BinaryMatrix payload that map to an ASN.1 sequence of two
 * integers and an octet string. The sequence constructor reads the elements by position, and
 * getComponent writes them back in the same order as a DER sequence.
 */
package unnamed;

public class RangeInfo extends Asn1Object {

    public final BinaryMatrix payload;
    public final int minValue;
    public final int maxValue;

    public RangeInfo(Asn1Sequence asn1Sequence) {

        // Elements are read by index 0, 1 and 2 and cast, so a sequence with another layout
        // throws.
        int a = ((Asn1Integer) asn1Sequence.getObject(0)).intValue();

        minValue = a;

        int b = ((Asn1Integer) asn1Sequence.getObject(1)).intValue();

        maxValue = b;

        byte[] data = ((Asn1OctetString)asn1Sequence.getObject(2)).octets;

        BinaryMatrix matrix = new BinaryMatrix(data);

        payload = matrix;

    }

    @Override
    public Asn1Primitive getComponent() {

        Asn1EncodableVector eb = new Asn1EncodableVector(10);

        Asn1Integer asn1Integer = new Asn1Integer(minValue);

        eb.add(asn1Integer);

        Asn1Integer asn1Integer1 = new Asn1Integer(maxValue);

        eb.add(asn1Integer1);

        DerOctetString derOctetString = new DerOctetString(payload.encode());

        eb.add(derOctetString);

        return new DerSequence2(eb);

    }

    public RangeInfo(int minValue, int maxValue, BinaryMatrix matrix) {

        this.minValue = minValue;

        this.maxValue = maxValue;

        this.payload = new BinaryMatrix(matrix);

    }

}
