/*
 * Combines both serializer contracts, redeclaring getDescriptor so one method satisfies both.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public interface ElementSerializer<E> extends MessageSerializer<E>, ValueSerializer<E> {
    @Override
    SerialDescriptor getDescriptor();
}
