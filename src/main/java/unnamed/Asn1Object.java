/*
 * Base class for ASN.1 values whose subclasses supply only getComponent. getEncoded serialises
 * through the default Asn1OutputStream, and encodeToBytes through a stream chosen by an encoding
 * name. equals and hashCode both work from the component, so two values built differently but with
 * equal components compare equal.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class Asn1Object implements ComponentSupplier, EncodedKeySource {

    @Override
    public abstract Asn1Primitive getComponent();

    public void encode(OutputStream output) throws IOException {
        Asn1OutputStream asn1Out = new Asn1OutputStream(output);
        asn1Out.writeObject(this);
    }

    public void encodeWithEncoding(OutputStream output, String encoding)
            throws IOException {
        Asn1OutputStream asn1Out = Asn1OutputStream.create(output, encoding);
        asn1Out.writeEncodable(getComponent(), true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any ComponentSupplier can be equal, not only an Asn1Object, because comparison goes
        // through primitiveEquals on the two components.
        if (!(o instanceof ComponentSupplier)) {
            return false;
        }
        ComponentSupplier other = (ComponentSupplier) o;
        return getComponent().primitiveEquals(other.getComponent());
    }

    public byte[] encodeToBytes(String encoding) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        encodeWithEncoding(baos, encoding);
        return baos.toByteArray();
    }

    @Override
    public byte[] getEncoded() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        encode(baos);
        return baos.toByteArray();
    }

    @Override
    public int hashCode() {
        return getComponent().hashCode();
    }
}
