/*
 * Wraps a raw byte array as an ASN.1 primitive value: equality compares array contents, encoding
 * writes the bytes under tag 18, and toString decodes them with Latin1Codec.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class BytesValue2 extends Asn1Primitive {

  public final byte[] bytes;

  public BytesValue2(byte[] bytes) {
    this.bytes = bytes;
  }

  @Override
  public boolean isEqualTo(Asn1Primitive asn1Primitive) {
    if (!(asn1Primitive instanceof BytesValue2)) {
      return false;
    }

    BytesValue2 that = (BytesValue2) asn1Primitive;
    return Arrays.equals(this.bytes, that.bytes);
  }

  @Override
  public int hashCode() {
    return ByteUtils.e(this.bytes);
  }

  @Override
  public void writeTo(Asn1OutputStream asn1OutputStream, boolean assumeDer) throws IOException {
    asn1OutputStream.writeTaggedBytes(assumeDer, 18, bytes);
  }

  @Override
  public int computeSize() {
    // The size is one tag byte, plus the varint size of the length, plus the payload; for a 5-byte
    // array that is 1 + getVarintSize(5) + 5.
    return 1 + StreamUtils3.getVarintSize(bytes.length) + bytes.length;
  }

  @Override
  public boolean isDefault() {
    return false;
  }

  @Override
  public String toString() {
    return Latin1Codec.decode(bytes);
  }
}
