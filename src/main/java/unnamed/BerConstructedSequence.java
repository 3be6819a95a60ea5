/*
 * Concatenates the BER encodings of a vector's elements into one byte array and passes it to the
 * superclass with the flag true. encode later writes those bytes through writeIndefinitePrimitive.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1ParsingException;

// Application-specific object whose content is the BER encoding of each element in turn.
public class BerConstructedSequence extends ApplicationSpecificObject {
    public BerConstructedSequence(int tagNo, Asn1EncodableVector vec) throws IOException {
        super(true, tagNo, encodeElements(vec));
    }

    private static byte[] encodeElements(Asn1EncodableVector vec) throws IOException {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        // Each element must be an Asn1Object or the cast throws ClassCastException; an empty
        // vector gives empty content.
        for (int i = 0; i != vec.size; i++) {
            try {
                byte[] eb = ((Asn1Object) vec.get(i)).encodeToBytes("BER");

                bOut.write(eb);
            } catch (IOException e) {
                // One failing element aborts the whole build, and the cause is kept inside the
                // unchecked parsing exception.
                throw new ASN1ParsingException("malformed object: " + e, e);
            }
        }

        return bOut.toByteArray();
    }

    @Override
    public void encode(Asn1OutputStream out, boolean withTag) throws IOException {
        // 96 = application | constructed, 64 = application
        out.writeIndefinitePrimitive(withTag, isConstructed ? 96 : 64, tagNumber, octets);
    }
}
