/*
 * Encodes a tagged ASN.1 value whose content is the DER encodings of up to three optional parts,
 * followed by a field built from tagNumber and value. Both conversion methods return this, so the
 * object is treated as already in final form.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DerSequenceWriter extends Asn1TaggedObject {

    public DerSequenceWriter(ObjectIdentifier first, Asn1Integer second, Asn1Primitive third, int tagNo, Asn1Primitive obj) {
        super(first, second, third, tagNo, obj);
    }


    @Override
    public Asn1Primitive toDERObject()
    {
        return this;
    }

    @Override
    public Asn1Primitive toDLObject()
    {
        return this;
    }

    @Override
    public void encode(Asn1OutputStream out, boolean withTag)
            throws IOException
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        if (first != null) {
            bOut.write(first.encodeToBytes("DER"));
        }
        if (second != null) {
            bOut.write(second.encodeToBytes("DER"));
        }
        if (third != null) {
            bOut.write(third.encodeToBytes("DER"));
        }

        // Always written, and always after the optional parts, so the order of parts in the output
        // is fixed.
        ProtoField f = new ProtoField(true, tagNumber, value);
        bOut.write(f.encodeToBytes("DER"));

        out.writeTaggedPrimitive(withTag, 32, 8, bOut.toByteArray());
    }

    @Override
    public int encodedLength()
            throws IOException
    {
        // Builds the complete encoding just to measure it, so this costs as much as a full encode.
        return this.getEncoded().length;
    }
}
