/*
 * Holds bit-string data with a count of unused trailing bits and writes it as a tag-3 primitive.
 * getInstance converts the accepted input types, and encode clears the unused low bits of the last
 * byte before writing.
 */
package unnamed;

import java.io.IOException;

public class EncodedBitString extends AuxiliaryKeyData {
   public EncodedBitString(byte[] data) {
      super(data, 0);
   }

   public EncodedBitString(byte[] data, int padBits) {
      super(data, padBits);
   }

   public EncodedBitString(ComponentSupplier supplier) throws IOException {
      super(supplier.getComponent().getEncoded("DER"), 0);
   }

   /**
    * Returns null and existing instances as they are, copies data and pad count from a
    * LengthDelimitedBytes, and parses a byte array. A parse failure, or a parsed object whose cast
    * fails, becomes IllegalArgumentException, as does any other input type.
    */
   public static EncodedBitString getInstance(Object obj) {
        if (obj != null && !(obj instanceof EncodedBitString)) {
            if (obj instanceof LengthDelimitedBytes) {
                LengthDelimitedBytes other = (LengthDelimitedBytes) obj;
                return new EncodedBitString(other.data, other.padBits);
            } else if (obj instanceof byte[]) {
                try {
                    return (EncodedBitString) Asn1Primitive.fromByteArray((byte[]) obj);
                } catch (Exception e) {
                    throw new IllegalArgumentException("encoding error in getInstance: " + e.toString());
                }
            } else {
                throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
            }
        } else {
            return (EncodedBitString) obj;
        }
   }

   @Override
   public void encode(Asn1OutputStream out, boolean withTag) throws IOException {
      final byte[] data = this.data;
      final int dataLen = data.length;
      // Only a non-empty value with pad bits can carry stray bits; any other value is written as
      // stored.
      if (dataLen != 0 && this.padBits != 0) {
         int finalByte = dataLen - 1;
         // the unused trailing bits of the last byte are written cleared
         if (data[finalByte] != (byte) (data[finalByte] & (0xFF << this.padBits))) {
            // Example: padBits 3 and a last byte of 0xFF give the mask 0xFF << 3, so 0xF8 is
            // written. The length written next is the data length plus one for the pad byte.
            byte lastOctet = (byte) (data[finalByte] & (0xFF << this.padBits));
            byte pad = (byte) this.padBits;
            if (withTag) {
				out.out.write(3);
            }
            out.writeLength(finalByte + 2);
            out.out.write(pad);
            out.out.write(data, 0, finalByte);
            out.out.write(lastOctet);
         } else {
			out.writeTaggedByte(withTag, 3, (byte) this.padBits, data);
         }
      } else {
		 out.writeTaggedByte(withTag, 3, (byte) this.padBits, data);
      }
   }

   @Override
   public int encodedLength() {
      // One tag byte, plus getVarintSize of the content length, plus the content itself, which is
      // the pad byte and the data. For example, 4 data bytes give 1 + getVarintSize(5) + 5.
      return 1 + StreamUtils3.getVarintSize(this.data.length + 1) + this.data.length + 1;
   }

   @Override
   public boolean isConstructed() {
      return false;
   }

   @Override
   public Asn1Primitive toDERObject() {
      return this;
   }

   @Override
   public Asn1Primitive toDLObject() {
      return this;
   }
}
