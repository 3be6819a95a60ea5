/*
 * Declares the read side of a decoder: one method per primitive type plus strings, a null mark and
 * null, inline values, serializable values, element indexes and beginStructure.
 */
package unnamed;

public interface Decoder {
    Decoder2 beginStructure(SerialDescriptorApi descriptor);

    boolean decodeBoolean();

    byte decodeByte();

    char decodeChar();

    int decodeElementIndex(SerialDescriptorApi descriptor);

    double decodeDouble();

    boolean decodeNotNullMark();

    Void decodeNull();

    <T> T decodeSerializableValue(ValueSerializer<T> deserializer);

    int decodeInt();

    Decoder decodeInline(SerialDescriptorApi descriptor);

    long decodeLong();

    short decodeShort();

    float decodeFloat();

    String decodeString();
}
