/*
 * Writes a sequence as tag byte 48, then a length, then each element's DER encoding. The content
 * length is the sum of the elements' encoded lengths. It is cached in cachedLength the first time
 * either getContentLength or encode computes it.
 */
package unnamed;

import java.io.IOException;

public class DerSetWriter extends Asn1Sequence {


    public DerSetWriter() {

    }

    public DerSetWriter(ComponentSupplier[] chain, boolean b) {
        super(chain, b);
    }

    public DerSetWriter(Asn1EncodableVector v) {
        super(v);
    }

    /**
     * -1 means not yet computed. Once set, it is never cleared in this class, so later calls reuse
     * the first sum.
     */
    public int cachedLength = -1;

    @Override
    public Asn1Primitive toDERObject() {
        return this;
    }

    @Override
    public int encodedLength()
            throws IOException {
        int contentLength = getContentLength();
        // Counts the tag byte, the length bytes and the content. For example, elements of encoded
        // length 3, 5 and 2 give 10 content bytes, so the total is 1 plus the varint size of 10
        // plus 10.
        return 1 + StreamUtils3.getVarintSize(contentLength) + contentLength;
    }

    public final int getContentLength() throws IOException {
        if (cachedLength < 0) {
            int count = elements.length;
            int contentLength = 0;
            for (int i = 0; i < count; i++) {
                contentLength += elements[i].getComponent().toDERObject().encodedLength();
            }

            this.cachedLength = contentLength;
        }

        return cachedLength;
    }

    @Override
    public void encode(Asn1OutputStream out, boolean withTag)
            throws IOException {
        if (withTag) {
            // constructed SEQUENCE tag
            out.out.write(48);
        }

        final int count = elements.length;
        Asn1OutputStream dlOut = out.getDlGenerator();

        // The length must be written before the content, so it is always computed first. With a
        // cached length or more than 16 elements, each element is converted again as it is
        // written. A smaller uncached sequence is converted once, summed, and those same objects
        // are written, which also fills the cache.
        if (cachedLength >= 0 || count > 16) {
            out.writeLength(getContentLength());
            for (int i = 0; i < count; ++i) {
                dlOut.writeEncodable(elements[i].getComponent(), true);
            }
        } else {
            Asn1Primitive[] objs = new Asn1Primitive[count];
            int contentLength = 0;

            for (int i = 0; i < count; ++i) {
                Asn1Primitive obj = elements[i].getComponent().toDERObject();
                objs[i] = obj;
                contentLength += obj.encodedLength();
            }

            cachedLength = contentLength;

            out.writeLength(contentLength);
            for (int i = 0; i < count; ++i) {
                dlOut.writeEncodable(objs[i], true);
            }
        }
    }


}
