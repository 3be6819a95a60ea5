/*
 * A tagged element that writes its component under a context-specific tag, in explicit or implicit
 * form.
 */
package unnamed;

import java.io.IOException;

public class ProtoField extends TaggedElement {
  public ProtoField(boolean isApp, int tagNo, ComponentSupplier obj) {
    super(isApp, tagNo, obj);
  }

  @Override
  public Asn1Primitive asLengthDelimited() {
    return this;
  }

  @Override
  public void writeTo(Asn1OutputStream out, boolean withTag) throws IOException {
    Asn1Primitive obj = component.toPrimitive().asSingle();
    // 160 is the context-specific constructed class and 128 the context-specific primitive one;
    // explicit tagging or a constructed inner value forces the constructed form.
    out.writeTag(withTag, (explicit || obj.isPacked()) ? 160 : 128, tagNo);
    // Only explicit tagging writes a length here, taken from the inner value's serialized size.
    if (explicit) {
      out.writeLength(obj.computeSerializedSize());
    }
    obj.writeTo(out.getDerGenerator(), explicit);
  }

  @Override
  public int computeSerializedSize() throws IOException {
    int size = component.toPrimitive().asSingle().computeSerializedSize();
    // For an inner value of 5 bytes, explicit gives getTagSize + getVarintSize(5) + 5, while
    // implicit gives getTagSize + 4.
    return explicit ? StreamUtils3.getTagSize(tagNo) + StreamUtils3.getVarintSize(size) + size : StreamUtils3.getTagSize(tagNo) + (size - 1);
  }

  @Override
  public boolean isPacked() {
    return explicit || component.toPrimitive().asSingle().isPacked();
  }

  @Override
  public Asn1Primitive asSingle() {
    return this;
  }
}
