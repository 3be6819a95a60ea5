/*
 * Declares the per-field writes a serializer makes, each addressed by a descriptor and a field
 * index. Primitives and strings have typed methods. Other values go through writeValue or
 * writeTypedValue together with a MessageSerializer. hasField returns a boolean for a descriptor
 * and index, and flush takes only the descriptor.
 */
package unnamed;

public interface FieldWriter {
    void flush(SerialDescriptorApi descriptor);

    <T> void writeTypedValue(SerialDescriptorApi descriptor, int index, MessageSerializer<? super T> serializer, T value);

    <T> void writeValue(SerialDescriptorApi descriptor, int index, MessageSerializer<? super T> serializer, T value);

    boolean hasField(SerialDescriptorApi descriptor, int index);

    void writeByte(SerialDescriptorApi descriptor, int index, byte value);

    void writeChar(SerialDescriptorApi descriptor, int index, char value);

    void writeDouble(SerialDescriptorApi descriptor, int index, double value);

    void writeFloat(SerialDescriptorApi descriptor, int index, float value);

    void writeShort(SerialDescriptorApi descriptor, int index, short value);

    void writeBoolean(SerialDescriptorApi descriptor, int index, boolean value);

    void writeInt32(SerialDescriptorApi descriptor, int index, int value);

    void writeInt64(SerialDescriptorApi descriptor, int index, long value);

    void writeString(SerialDescriptorApi descriptor, int index, String value);
}
