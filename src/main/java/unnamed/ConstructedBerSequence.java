/*
 * Encodes a tagged object's raw contents under its tag number with flag bits 0xC0, adding 0x20
 * when the object is marked constructed.
 */
package unnamed;

import java.io.IOException;

public class ConstructedBerSequence extends TaggedAsn1Object {
   public ConstructedBerSequence(boolean constructed, int tagNo, byte[] contents) {
      super(constructed, tagNo, contents);
   }

   @Override
   public void encode(Asn1OutputStream out, boolean withTag) throws IOException {
	   out.writeTaggedPrimitive(withTag, this.constructed ? 0x20 | 0x40 | 0x80 : 0x40 | 0x80, this.tagNo, this.contents);
   }
}
