/*
 * Decodes a T from a Decoder and exposes the SerialDescriptor of its form.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public interface ValueSerializer<T> {
    T deserialize(Decoder decoder);

    SerialDescriptor getDescriptor();
}
