/*
 * Holds two version numbers and five byte arrays and converts them to and from an ASN.1 sequence.
 * Parsing and encoding use the same element order: two integers, then salt, IV, key, wrapped key
 * and MAC. A parsed object therefore re-encodes with every field in its original position.
 */
package unnamed;

public class EncryptionParams extends Asn1Object {
    public int majorVersion;
    public int minorVersion;
    public byte[] saltBytes;
    public byte[] ivBytes;
    public byte[] keyBytes;
    public byte[] wrappedKeyBytes;
    public byte[] macBytes;

    /**
     * Expects at least seven elements in that order; a different element type at any index makes
     * its cast throw ClassCastException.
     */
    public EncryptionParams(Asn1Sequence asn1Sequence) {
        this.majorVersion = ((Asn1Integer) asn1Sequence.getObjectAt(0)).intValue();
        this.minorVersion = ((Asn1Integer) asn1Sequence.getObjectAt(1)).intValue();
        this.saltBytes = ((Asn1OctetString) asn1Sequence.getObjectAt(2)).contents;
        this.ivBytes = ((Asn1OctetString) asn1Sequence.getObjectAt(3)).contents;
        this.keyBytes = ((Asn1OctetString) asn1Sequence.getObjectAt(4)).contents;
        this.wrappedKeyBytes = ((Asn1OctetString) asn1Sequence.getObjectAt(5)).contents;
        this.macBytes = ((Asn1OctetString) asn1Sequence.getObjectAt(6)).contents;
    }

    @Override
    public Asn1Primitive getComponent() {
        // A capacity of 10 covers the seven elements added. The order here must match the parsing
        // constructor.
        Asn1EncodableVector v = new Asn1EncodableVector(10);
        v.add(new Asn1Integer(majorVersion));
        v.add(new Asn1Integer(minorVersion));
        v.add(new DEROctetString(saltBytes));
        v.add(new DEROctetString(ivBytes));
        v.add(new DEROctetString(keyBytes));
        v.add(new DEROctetString(wrappedKeyBytes));
        v.add(new DEROctetString(macBytes));
        return new DerSequence2(v);
    }

    /**
     * Each byte field comes from its parameter's own conversion method. The MAC array is assigned
     * before the key arrays, but encoding order is fixed by getComponent, not by assignment order.
     */
    public EncryptionParams(int majorVersion, int minorVersion, Asn1IntegerParameters icv, GfPolynomial iv, PublicKeyParameters publicKey, PublicKeyParameters wrappedKey, GF2Matrix mb) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.saltBytes = icv.toBytes();
        this.ivBytes = iv.getCoefficients();
        this.macBytes = mb.encode();
        this.keyBytes = publicKey.getEncoded();
        this.wrappedKeyBytes = wrappedKey.getEncoded();
    }
}
