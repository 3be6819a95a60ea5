/*
 * Returns the int list's own mutable copy, made with the requested capacity.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.Internal;

public final class ProtobufListUtils {
    public static Internal.ProtobufList copyWithCapacity(Internal.IntList list, int capacity) {
        return list.mutableCopyWithCapacity(capacity);
    }
}
