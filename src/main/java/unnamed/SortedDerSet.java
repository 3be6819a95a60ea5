/*
 * DER form of an ASN.1 SET whose elements must already be sorted; the constructor that takes
 * elements rejects unsorted input. The content length is the sum of each element's DER encoded
 * length. It is computed once and cached in cachedLength, where -1 means not yet known. encode
 * optionally writes the SET tag 49, then the length, then each element in DER form.
 */
package unnamed;

import java.io.IOException;

public class SortedDerSet extends AlgorithmAttributes {

    public int cachedLength;

    public SortedDerSet() {
        this.cachedLength = -1;
    }

    @Override
    public Asn1Primitive toDERObject() {
        return this;
    }

    @Override
    public Asn1Primitive toDLObject() {
        // A sorted set serves as its own DL form; otherwise the superclass builds one.
        return this.isSorted ? this : super.toDLObject();
    }

    /**
     * The length is computed once from each element's DER form and cached for later calls.
     */
    public final int contentLength() throws IOException {
        if (this.cachedLength < 0) {
            int totalLength = 0;
            for (int i = 0; i != this.elements.length; i++) {
                totalLength += this.elements[i].getComponent().toDERObject().encodedLength();
            }
            this.cachedLength = totalLength;
        }
        return this.cachedLength;
    }

    @Override
    public int encodedLength() throws IOException {
        int contentLength = contentLength();
        // The total is one tag byte, plus the length field's size as StreamUtils3.getVarintSize
        // reports it, plus the content.
        return StreamUtils3.getVarintSize(contentLength) + 1 + contentLength;
    }

    @Override
    public void encode(Asn1OutputStream out, boolean withTag) throws IOException {
        if (withTag) {
            out.out.write(49);
        }
        StreamWriter derOut = out.getDerGenerator();
        ComponentSupplier[] weightedComponents = this.elements;
        int size = weightedComponents.length;
        // Small sets are encoded from a single pass over their converted elements
        if (this.cachedLength < 0 && size <= 16) {
            // Each element is converted once and reused for both the length sum and the output,
            // which also fills the cache.
            Asn1Primitive[] dlObjects = new Asn1Primitive[size];
            int totalLength = 0;
            for (int i = 0; i < size; i++) {
                Asn1Primitive dlObject = weightedComponents[i].getComponent().toDERObject();
                dlObjects[i] = dlObject;
                totalLength += dlObject.encodedLength();
            }
            this.cachedLength = totalLength;
            out.writeLength(totalLength);
            for (int i2 = 0; i2 < size; i2++) {
                dlObjects[i2].encode(derOut, true);
            }
            return;
        }
        // Larger sets, or sets whose length is already cached, convert each element again while
        // writing.
        out.writeLength(contentLength());
        for (int j = 0; j < size; j++) {
            weightedComponents[j].getComponent().toDERObject().encode(derOut, true);
        }
    }

    public SortedDerSet(boolean isSorted, ComponentSupplier[] objs) {
        super(isSorted, objs);
        this.cachedLength = -1;
        if (!isSorted) {
            throw new IllegalStateException("DERSet elements should always be in sorted order");
        }
    }
}
