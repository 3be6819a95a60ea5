/*
 * An ASN.1 EXTERNAL value written in definite-length form. encode concatenates the DL encodings of
 * the optional object identifier, integer and descriptor, then adds the content, explicitly tagged
 * with the encoding number. It writes the result as one constructed element. getEncodedLength gets
 * its answer by encoding the whole value.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DefiniteLengthExternal
        extends Asn1External {
    public DefiniteLengthExternal(Asn1EncodableVector v) {
        super(v);
    }

    public DefiniteLengthExternal(ObjectIdentifier objectId, Asn1Integer integer, Asn1Primitive descriptor, int encoding, Asn1Primitive content) {
        super(objectId, integer, descriptor, encoding, content);
    }

    @Override
    public Asn1Primitive toDLObject() {
        // Already in definite-length form, so it returns itself.
        return this;
    }

    @Override
    public void encode(Asn1OutputStream out, boolean withTag)
            throws IOException {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        if (this.objectId != null) {
            localByteArrayOutputStream.write(this.objectId.encodeToBytes("DL"));
        }
        if (this.integerValue != null) {
            localByteArrayOutputStream.write(this.integerValue.encodeToBytes("DL"));
        }
        if (this.descriptor != null) {
            localByteArrayOutputStream.write(this.descriptor.encodeToBytes("DL"));
        }
        // Content is always written, explicitly tagged (true) with the encoding field as its tag
        // number.
        localByteArrayOutputStream.write(new DlTaggedObject(true, this.encoding, this.content).encodeToBytes("DL"));
        // 32 is the constructed bit and 8 the universal EXTERNAL tag number, so the parts above
        // become the contents of one constructed element.
        out.writeTaggedPrimitive(withTag, 32, 8, localByteArrayOutputStream.toByteArray());
    }

    @Override
    public int getEncodedLength()
            throws IOException {
        // The length is found by a full encoding, so it costs as much as encoding.
        return getEncoded().length;
    }
}
