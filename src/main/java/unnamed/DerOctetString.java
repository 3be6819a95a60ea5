/*
 * ASN.1 primitive that holds a raw byte array and is compared and hashed by its content.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class DerOctetString extends Asn1Primitive {
  public final byte[] bytes;

  @Override
  public boolean contentEquals(final Asn1Primitive asn1Primitive) {
    if ((asn1Primitive instanceof DerOctetString)) {
      final DerOctetString other = (DerOctetString) asn1Primitive;
      return Arrays.equals(this.bytes, other.bytes);
    } else {
      return false;
    }
  }

  @Override
  public String toString() {
    // Renders the content by decoding the bytes with Latin1Codec.
    return Latin1Codec.decode(this.bytes);
  }

  public DerOctetString(final byte[] bytes) {
    this.bytes = bytes;
  }

  @Override
  public int hashCode() {
    return ByteUtils.hashBytes(this.bytes);
  }

  @Override
  public void writeTo(final Asn1OutputStream out, final boolean withTag) throws IOException {
    // Passes 27 and the withTag flag to the stream, which writes any tag and length before the
    // bytes.
    out.writeTaggedBytes(withTag, 27, this.bytes);
  }

  @Override
  public int encodedSize() {
    // Size is one tag byte, plus the length prefix, plus the content; for example, 10 bytes with a
    // one-byte prefix give 1 + 1 + 10 = 12.
    return StreamUtils3.getVarintSize(this.bytes.length) + 1 + this.bytes.length;
  }

  @Override
  public boolean isConstructed() {
    return false;
  }
}
