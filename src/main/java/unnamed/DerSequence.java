/*
 * ASN.1 sequence that writes itself with an explicit length. It caches the summed encoded size of
 * its elements in encodedLength, where -1 means not yet computed. computeEncodedLength fills the
 * cache lazily, and encodedSize adds the tag and length-prefix bytes on top. writeTo either reuses
 * the cache or, for small uncached sequences, converts each element once and takes the length from
 * those conversions.
 */
package unnamed;

import java.io.IOException;

public class DerSequence extends AlgorithmAttributes {
  public int encodedLength;

  @Override
  public void writeTo(final Asn1OutputStream out, final boolean withTag) throws IOException {
    if (withTag) {
      // The tag byte comes before the length only when the caller asks for it.
      out.out.write(49);
    }

    final var derGenerator = out.getDlGenerator();
    final var elementCount = this.elements.length;
    // With a cached length, or with more than 16 elements, each element is converted again while
    // writing. Otherwise the converted objects are kept, so each element is converted only once
    // and the length is cached as a side effect.
    if (this.encodedLength >= 0 || elementCount > 16) {
      out.writeLength(this.computeEncodedLength());
      final var v = this.elements;

      for (int i = 0; i < v.length; ++i) {
        final var element = v[i];
        derGenerator.writeEncodable(element.getComponent(), true);
      }
    } else {
      final var derObjects = new Asn1Primitive[elementCount];
      var totalLength = 0;

      for (int i = 0; i < elementCount; ++i) {
        final var derObject = this.elements[i].getComponent().toDerObject();
        derObjects[i] = derObject;
        totalLength += derObject.encodedSize();
      }

      // Caching the total here lets later encodedSize calls skip the recomputation.
      this.encodedLength = totalLength;
      out.writeLength(totalLength);
      final var v = derObjects;

      for (int i = 0; i < v.length; ++i) {
        final var element = v[i];
        derGenerator.writeEncodable(element, true);
      }
    }
  }

  @Override
  public Asn1Primitive toDerObject() {
    return this;
  }

  public DerSequence() {
    this.encodedLength = -1;
  }

  public DerSequence(final ComponentSupplier obj) {
    super(obj);
    this.encodedLength = -1;
  }

  public DerSequence(final Asn1EncodableVector v) {
    super(v, false);
    this.encodedLength = -1;
  }

  public DerSequence(final boolean copyArray, final ComponentSupplier[] array) {
    super(copyArray, array);
    this.encodedLength = -1;
  }

  public final int computeEncodedLength() throws IOException {
    // Nothing in this class resets the cache once it is set, so later changes to the elements are
    // not reflected in the size.
    if (this.encodedLength < 0) {
      var length = 0;
      final var v = this.elements;

      for (int i = 0; i < v.length; ++i) {
        final var obj = v[i];
        length += obj.getComponent().toDerObject().encodedSize();
      }

      this.encodedLength = length;
    }

    return this.encodedLength;
  }

  @Override
  public int encodedSize() throws IOException {
    final var length = this.computeEncodedLength();
    return StreamUtils3.getVarintSize(length) + 1 + length;
  }
}
