package unnamed;

/**
 * Pairs the descriptor of the serialized form with writing a value through an Encoder.
 */
public interface MessageSerializer<T> {
    SerialDescriptorApi getDescriptor();

    void serialize(Encoder encoder, T value);
}
