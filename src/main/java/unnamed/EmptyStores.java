/*
 * Holds a single shared ByteCodec built from four empty maps.
 */
package unnamed;

import kotlin.collections.MapsKt;

public final class EmptyStores {
    public static final ByteCodec EMPTY_STORE
            = new EmptyByteCodec(MapsKt.emptyMap(), MapsKt.emptyMap(),
            MapsKt.emptyMap(), MapsKt.emptyMap());
}
