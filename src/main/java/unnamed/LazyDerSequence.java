/*
 * Keeps a sequence as its encoded bytes and decodes it into the element array only when elements,
 * size, hashing, iteration or conversion first need it. Until then getObjects enumerates straight
 * from the bytes and encodeTo and getEncodedLength use them unchanged; once parseElements runs,
 * the bytes are dropped and the base class works from elementArray. The overriding methods are
 * synchronized, so parsing and the switch from bytes to elements happen once per object.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Objects;

public class LazyDerSequence extends Asn1Sequence {

    /**
     * Non-null means not yet parsed; parseElements sets it to null after filling elementArray.
     */
    public byte[] encoded;

    public LazyDerSequence(byte[] encoded) throws IOException {
      // Nothing is decoded here; decoding waits for the first method that calls parseElements.
      this.encoded = encoded;
    }

    @Override
    public synchronized Asn1Encodable getObjectAt(int index) {
      this.parseElements();
      return this.elementArray[index];
    }

    @Override
    public synchronized Enumeration getObjects() {
      // Neither parses nor caches: while the bytes are held, each call walks them anew.
      return this.encoded != null ? new LazyElementEnumeration(this.encoded) : new Asn1Sequence.ElementEnumeration(this);
    }

    @Override
    public synchronized Asn1Encodable[] elements() {
      parseElements();
      return this.elementArray;
    }

    // Decodes the stored encoding into the element array once, then drops the encoding.
    public final void parseElements() {
      if (null != this.encoded) {
        Asn1Encodable[] tmp = new Asn1Encodable[10];
        int count = 0;

        LazyElementEnumeration fIn = new LazyElementEnumeration(encoded);

        while (fIn.hasMoreElements()) {
          Asn1Primitive furtherObj = (Asn1Primitive) fIn.nextElement();
          Objects.requireNonNull(furtherObj, "'element' cannot be null");
          int newCount = count + 1;
          // Grows by about half: with capacity 10, the 11th element gives max(10, 5 + 11) = 16
          // slots.
          if (newCount > tmp.length) {
            Asn1Encodable[] grown = new Asn1Encodable[Math.max(tmp.length, (newCount >> 1) + newCount)];
            System.arraycopy(tmp, 0, grown, 0, count);
            tmp = grown;
          }
          tmp[count++] = furtherObj;
        }

        // An empty sequence shares EMPTY_ELEMENTS; otherwise the array is trimmed to exactly count
        // slots, e.g. 3 elements in 10 slots become a 3-slot array.
        if (count == 0) {
          tmp = Asn1EncodableVector.EMPTY_ELEMENTS;
        }
        else if (tmp.length != count) {
          Asn1Encodable[] tmp2 = new Asn1Encodable[count];
          System.arraycopy(tmp, 0, tmp2, 0, count);
          tmp = tmp2;
        }

        this.elementArray = tmp;
        this.encoded = null;
      }
    }

    @Override
    public synchronized int size() {
      parseElements();
      return this.elementArray.length;
    }

    @Override
    public synchronized Asn1Primitive toASN1Primitive() {
      parseElements();
      return super.toASN1Primitive();
    }

    @Override
    public synchronized int hashCode() {
      parseElements();
      return super.hashCode();
    }

    @Override
    public synchronized Iterator<Asn1Encodable> iterator() {
      parseElements();
      return super.iterator();
    }

    @Override
    public synchronized void encodeTo(Asn1OutputStream asn1OutputStream, boolean encode)
      throws IOException {
      if (encoded != null) {
        // Unparsed bytes are written back under tag 48 without decoding.
        asn1OutputStream.writeTaggedBytes(encode, 48, encoded);
      } else {
        super.toASN1Primitive().encodeTo(asn1OutputStream, encode);
      }
    }

    @Override
    public synchronized int getEncodedLength() throws IOException {
      // One tag byte, plus the size of the length field, plus the content bytes; after parsing,
      // the base encoding is measured instead.
      return encoded != null
        ? 1 + StreamUtils3.getVarintSize(encoded.length) + encoded.length
      : super.toASN1Primitive().getEncodedLength();
    }

    @Override
    public synchronized Asn1Primitive toDLObject() {
      parseElements();
      return super.toDLObject();
    }
}
