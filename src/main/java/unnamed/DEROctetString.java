/*
 * Octet string that writes its raw contents under ASN.1 tag 4, built either from a byte array or
 * from a supplier's component encoded as DER. It returns itself for both DER and DL conversion and
 * is never constructed.
 */
package unnamed;

import java.io.IOException;

public class DEROctetString extends Asn1OctetString {

    public DEROctetString(ComponentSupplier supplier) throws IOException {
        super(supplier.getComponent().getEncoded("DER"));
    }

    public DEROctetString(byte[] string) {
        super(string);
    }

    @Override
    public Asn1Primitive toDLObject() {
        return this;
    }

    @Override
    public void encode(Asn1OutputStream out, boolean withTag) throws IOException {
        out.writeTaggedBytes(withTag, 4, this.contents);
    }

    @Override
    public int encodedLength() {
        // The size is the length-field bytes plus one tag byte plus the contents, so 10 bytes of
        // contents with a one-byte length field give 12.
        return StreamUtils3.getVarintSize(this.contents.length) + 1 + this.contents.length;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public Asn1Primitive toDERObject() {
        return this;
    }
}
