/*
 * An ASN.1 constructed element that writes its components under tag 49 in indefinite-length form.
 * encodedLength must match what encode writes. The constructors pass their arguments straight to
 * AlgorithmAttributes.
 */
package unnamed;

import java.io.IOException;

public class TaggedSequence extends AlgorithmAttributes {
    public TaggedSequence(ComponentSupplier componentSupplier) {
        super(componentSupplier);
    }

    public TaggedSequence(Asn1EncodableVector asn1EncodableVector) {
        super(asn1EncodableVector, false);
    }

    public TaggedSequence(boolean z, ComponentSupplier[] componentSupplierArr) {
        super(z, componentSupplierArr);
    }

    @Override
    public void encode(Asn1OutputStream asn1OutputStream, boolean z) throws IOException {
        asn1OutputStream.writeIndefiniteVector(z, 49, this.elements);
    }

    // Indefinite-length form: two header bytes plus two end-of-contents bytes.
    @Override
    public int encodedLength() throws IOException {
        // Example: components encoding to 3 and 5 bytes give 3 + 5 + 2 + 2 = 12.
        int i = 0;
        for (ComponentSupplier componentSupplier : this.elements) {
            i += componentSupplier.getComponent().encodedLength();
        }
        return i + 2 + 2;
    }
}
