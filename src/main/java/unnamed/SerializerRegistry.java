/*
 * Holds a map from multi-class keys to serializer entries, an atomic reference to a key, and one
 * shared entry built for Object types. That shared entry carries one descriptor with an empty list
 * and a byte-buffer file encoder.
 */
package unnamed;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class SerializerRegistry {
    public static final SerializerEntry<?, ?, ?> EMPTY_ENTRY;
    /**
     * Not synchronized on its own; it is an ArrayMap keyed by MultiClassKey.
     */
    public final ArrayMap<MultiClassKey, SerializerEntry<?, ?, ?>> factories = new ArrayMap<>();
    /**
     * Swapped atomically, so threads can exchange a key without locking the map.
     */
    public final AtomicReference<MultiClassKey> lastKey = new AtomicReference<>();

    static {
        // Builds the shared entry once at class load: Object for all three classes and a single
        // descriptor.
        List list = Collections.emptyList();
        ByteBufferFileEncoder byteBufferFileEncoder = new ByteBufferFileEncoder();
        SerializerDescriptor serializerDescriptor = new SerializerDescriptor(Object.class, Object.class, Object.class, list, byteBufferFileEncoder, null);
        List descriptors = Collections.singletonList(serializerDescriptor);
        EMPTY_ENTRY = new SerializerEntry(Object.class, Object.class, Object.class, descriptors, null);
    }
}
