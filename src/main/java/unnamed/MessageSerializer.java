/*
 * Pairs a serial descriptor with a method that writes values through an encoder.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public interface MessageSerializer<T> {
    SerialDescriptor getDescriptor();

    void serialize(Encoder encoder, T value);
}
